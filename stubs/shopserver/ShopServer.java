/*
 * Stand-in for the shop server that CommonApplication.getInfo posts its XML requests to (JDK only).
 * It reads a data file (format: stubs/shop-data.txt) and answers, from that data and the request,
 * the four requests that the app sends:
 *   getNewOrderList     a user's orders in one status, rows fromnum..tonum (1-based, inclusive);
 *   getOrderDetailInfo  an order's consignee, by order code;
 *   queryPayStatus      paystatus "0" when the order is paid (any status but "1", 待付款), else "1";
 *   changePoints        the points for an action, per user key and secret, until the day's limit
 *                       for that action is reached ("020012").
 * Any other request, or an unknown user or order, answers resultcode "1".
 * Run: java -cp target/classes shopserver.ShopServer stubs/shop-data.txt 8080
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class ShopServer implements HttpHandler {

	private final Map<String, String> secrets = new HashMap<String, String>();
	/** order|code|userkey|status|paytime|buyer|amount|consignee|tel|address */
	private final List<String[]> orders = new ArrayList<String[]>();
	/** order code: goods|ordercode|name|price|count */
	private final Map<String, List<String[]>> goods = new HashMap<String, List<String[]>>();
	/** action: {points, times a day} */
	private final Map<String, int[]> pointRules = new HashMap<String, int[]>();
	/** userkey|action|day: times points were given */
	private final Map<String, Integer> pointsGiven = new HashMap<String, Integer>();

	public ShopServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("user")) {
				secrets.put(f[1], f[2]);
			} else if (f[0].equals("points")) {
				pointRules.put(f[1], new int[] { Integer.parseInt(f[2]), Integer.parseInt(f[3]) });
			} else if (f[0].equals("order")) {
				orders.add(f);
				goods.put(f[1], new ArrayList<String[]>());
			} else if (f[0].equals("goods")) {
				goods.get(f[1]).add(f);
			}
		}
	}

	public static HttpServer start(String dataFile, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new ShopServer(dataFile));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args[0], Integer.parseInt(args[1]));
		System.out.println("shop server at http://localhost:" + server.getAddress().getPort() + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] answer;
		try {
			Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(exchange.getRequestBody());
			answer = answer(request).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 400;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private synchronized String answer(Document request) {
		String action = text(request, "interface");
		String userKey = text(request, "userkey");
		String[] order = findOrder(text(request, "ordercode"));
		StringBuilder xml = new StringBuilder();
		String resultCode = "1";
		if (action.equals("getNewOrderList")) {
			int from = Integer.parseInt(text(request, "fromnum"));
			int to = Integer.parseInt(text(request, "tonum"));
			String status = text(request, "orderstatus");
			int row = 0;
			for (String[] o : orders) {
				if (o[2].equals(userKey) && o[3].equals(status) && ++row >= from && row <= to) {
					appendOrder(xml, o);
				}
			}
			resultCode = "0";
		} else if (action.equals("getOrderDetailInfo") && order != null) {
			tag(xml, "consigneename", order[7]);
			tag(xml, "consigneetel", order[8]);
			tag(xml, "consigneeaddress", order[9]);
			resultCode = "0";
		} else if (action.equals("queryPayStatus") && order != null) {
			tag(xml, "paystatus", order[3].equals("1") ? "1" : "0");
			tag(xml, "payordercode", order[1]);
			resultCode = "0";
		} else if (action.equals("changePoints") && secrets.containsKey(userKey)
				&& secrets.get(userKey).equals(text(request, "secretkey"))
				&& pointRules.containsKey(text(request, "pointstype"))) {
			int[] rule = pointRules.get(text(request, "pointstype"));
			String today = userKey + "|" + text(request, "pointstype") + "|" + LocalDate.now();
			int given = pointsGiven.containsKey(today) ? pointsGiven.get(today) : 0;
			if (given >= rule[1]) {
				resultCode = "020012";
			} else {
				pointsGiven.put(today, given + 1);
				tag(xml, "points", String.valueOf(rule[0]));
				resultCode = "0";
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><resultcode>" + resultCode
				+ "</resultcode>" + xml + "</response>";
	}

	private String[] findOrder(String code) {
		for (String[] o : orders) {
			if (o[1].equals(code)) {
				return o;
			}
		}
		return null;
	}

	private void appendOrder(StringBuilder xml, String[] o) {
		xml.append("<order>");
		tag(xml, "ordercode", o[1]);
		tag(xml, "orderstatus", o[3]);
		tag(xml, "paytime", o[4]);
		tag(xml, "username", o[5]);
		tag(xml, "transactionamount", o[6]);
		for (String[] g : goods.get(o[1])) {
			xml.append("<goods>");
			tag(xml, "goodsname", g[2]);
			tag(xml, "goodsprice", g[3]);
			tag(xml, "goodscount", g[4]);
			xml.append("</goods>");
		}
		xml.append("</order>");
	}

	private static String text(Document request, String name) {
		NodeList nodes = request.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static void tag(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>')
				.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(name).append('>');
	}
}
