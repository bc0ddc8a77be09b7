/*
 * Turns a DOM element into a parsed object. The constructor creates lists, passes each attribute
 * to handleAttribute and passes each child node to handleChild. Subclasses handle container
 * children by calling parseChildren again on the same object.
 */
package ads.vast.parse;

import java.util.List;
import java.util.Map;

import org.w3c.dom.CharacterData;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlElement {
    /**
     * initLists must run first because the handlers add to those lists during this constructor.
     * Subclass field initializers run only after this constructor returns, so a subclass field
     * given an initializer would overwrite what parsing stored.
     */
    public XmlElement(Node element) {
        initLists();
        NamedNodeMap attributes = element.getAttributes();
        if (attributes != null) {
            for (int ai = 0; ai < attributes.getLength(); ai++) {
                Node attrib = attributes.item(ai);
                String name = attrib.getNodeName();
                String text = attrib.getNodeValue();
                handleAttribute(name, text);
            }
        }
        parseChildren(element);
    }

    public void initLists() {
    }

    public abstract void handleChild(String nodeName, Node node);

    public abstract void handleAttribute(String name, String text);

    public void parseChildren(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            Node child = children.item(i);
            String nodeName = child.getNodeName();
            handleChild(nodeName, child);
        }
    }

    /**
     * For each key in subMap: if topMap lacks the key, it receives subMap's list object itself,
     * not a copy; if the key exists, the sub list is appended. For example, sub {start:[a]} with
     * top {start:[b]} gives top {start:[b, a]}.
     */
    public <T> void mergeMaps(Map<T, List<String>> subMap, Map<T, List<String>> topMap) {
        for (T subKey : subMap.keySet()) {
            List<String> topList = topMap.get(subKey);
            List<String> subList = subMap.get(subKey);
            if (topList == null) {
                topMap.put(subKey, subList);
            } else {
                topList.addAll(subList);
            }
        }
    }

    public String readText(Node node) {
        NodeList children = node.getChildNodes();
        if (children == null) {
            return null;
        }

        for (int i = 0; i < children.getLength(); ++i) {
            CharacterData characterData = (CharacterData) children.item(i);
            String data = characterData.getData();
            // Returns the first child whose data is non-blank, trimmed, so " abc " gives "abc".
            // Nodes with no children or only blank children give null.
            String text = data.trim().length() > 0 ? data.trim() : null;
            if (text != null) {
                return text;
            }
        }

        return null;
    }
}
