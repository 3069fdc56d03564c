// Stand-in for Erel's Xml2Map class (B4X, uses jXmlSax), written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses XML into nested maps: an element that occurs once under its parent becomes a Map (or its text
 * when it has neither attributes nor child elements), a repeated one a java.util.List; attributes go to
 * the key "Attributes", the text of an element with attributes to the key "Text".
 */
public class xml2map extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	public String _initialize(BA _ba) throws Exception {
		this.ba = _ba;
		return "";
	}

	public Map _parse2(File.InputStreamWrapper _input) throws Exception {
		Element root;
		try (InputStream in = _input.getObject()) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(false);
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder b = f.newDocumentBuilder();
			root = b.parse(in).getDocumentElement();
		}
		Map result = newMap();
		result.Put(root.getNodeName(), value(root));
		return result;
	}

	private static Map newMap() {
		Map m = new Map();
		m.Initialize();
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Object value(Element e) {
		NamedNodeMap attrs = e.getAttributes();
		boolean hasChildElements = false;
		StringBuilder text = new StringBuilder();
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				hasChildElements = true;
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		String t = text.toString().trim();
		if (!hasChildElements && attrs.getLength() == 0) {
			return t;
		}
		Map m = newMap();
		if (attrs.getLength() > 0) {
			Map a = newMap();
			for (int i = 0; i < attrs.getLength(); i++) {
				a.Put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			}
			m.Put("Attributes", a.getObject());
		}
		if (!hasChildElements && t.length() > 0) {
			m.Put("Text", t);
		}
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String name = n.getNodeName();
			Object v = value((Element) n);
			if (!m.ContainsKey(name)) {
				m.Put(name, v);
			} else {
				Object old = m.Get(name);
				if (old instanceof java.util.List) { // value() never returns a List: it is one made here
					((java.util.List<Object>) old).add(v);
				} else {
					java.util.ArrayList<Object> l = new java.util.ArrayList<>();
					l.add(old);
					l.add(v);
					m.Put(name, l);
				}
			}
		}
		return m.getObject();
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
