/*
 * Immutable pair of module and interface names that XmlUtils.createXML writes into the request
 * head when hasHead is true.
 */
package com.norsalia.zt.client.model;

/**
 * 请求报文头：模块和接口
 */
public class HeadModel {

    private String module;
    private String interfaceName;

    public HeadModel(String module, String interfaceName) {
        this.module = module;
        this.interfaceName = interfaceName;
    }

    public String getModule() {
        return module;
    }

    public String getInterfaceName() {
        return interfaceName;
    }
}
