/*
 * Builds request XML from a HeadModel and a parameter map, and flattens reply XML into a map from
 * name to text; these are the two ends of each exchange with CommonApplication.getInfo. Values are
 * escaped but tag names are not, so map keys must already be valid element names.
 */
package com.norsalia.zt.client.common;

import android.text.TextUtils;
import android.util.Xml;

import com.norsalia.zt.client.model.HeadModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class XmlUtils {

    /**
     * 请求报文：&lt;request&gt;&lt;head&gt;模块、接口&lt;/head&gt;&lt;body&gt;参数、起止行号&lt;/body&gt;&lt;/request&gt;
     *
     * @param hasHead 是否带 head
     * @param hasBody 是否带 body
     * @param fromNum 起始行号（从 1 开始），null 时不带
     * @param toNum   结束行号（含），null 时不带
     */
    public static String createXML(HeadModel headModel, Map<String, Object> params,
                                   boolean hasHead, boolean hasBody, String fromNum, String toNum) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>");
        if (hasHead) {
            xml.append("<head>");
            // headModel is read only when hasHead is true, and params only when hasBody is true.
            appendTag(xml, "module", headModel.getModule());
            appendTag(xml, "interface", headModel.getInterfaceName());
            xml.append("</head>");
        }
        if (hasBody) {
            xml.append("<body>");
            // Parameters come out in the map's iteration order, which for a HashMap is not
            // insertion order.
            for (Map.Entry<String, Object> param : params.entrySet()) {
                appendTag(xml, param.getKey(), param.getValue());
            }
            if (fromNum != null) {
                appendTag(xml, "fromnum", fromNum);
            }
            if (toNum != null) {
                appendTag(xml, "tonum", toNum);
            }
            xml.append("</body>");
        }
        return xml.append("</request>").toString();
    }

    private static void appendTag(StringBuilder xml, String tag, Object value) {
        xml.append('<').append(tag).append('>');
        // A null value gives an empty element, e.g. <ordercode></ordercode>.
        if (value != null) {
            // Escapes markup characters such as < and &, so a value cannot break the document.
            xml.append(TextUtils.htmlEncode(value.toString()));
        }
        xml.append("</").append(tag).append('>');
    }

    /**
     * 应答报文中各叶子节点的文本，按节点名；报文不完整时返回已读到的部分
     */
    public static Map<String, String> parseXML(String xml) {
        Map<String, String> values = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            String tag = null;
            // Only text that directly follows a start tag is kept, because an end tag or any other
            // event clears tag. An empty leaf such as <a></a> adds no entry, so get returns null
            // for it. A repeated name keeps only the last text: <x>0</x> followed later by
            // <x>1</x> gives x=1.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    values.put(tag, parser.getText());
                } else {
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return values;
    }
}
