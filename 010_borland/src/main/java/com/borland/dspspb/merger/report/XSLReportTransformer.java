/*
 * Loads a report transformer either from a bare XSL stylesheet (reader constructor) or from an
 * rt:transformer wrapper document that holds a name, schema, output type and the stylesheet.
 * Either way the stylesheet ends up as its own DOM document, which createParams then scans to
 * build the Parameter array. getReport applies that stylesheet through XMLUtil to the XML a
 * ReportSourceXMLGenerator produces for a merger UI object. saveReport writes the wrapper format
 * back out, and loadReportTransformer reads it.
 */
package com.borland.dspspb.merger.report;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XSL-based report transformer.
 */
public class XSLReportTransformer implements ReportTransformer {

  /**
   * Standalone document whose root is the stylesheet element; getReport applies it, getXslString
   * serializes it and saveReport copies it into the wrapper.
   */
  private Document _xslElementDocument;
  private String   _name;
  private String   _schemaName;
  private String   _outputType;
  /**
   * Set only by the stream constructor; the reader constructor leaves it false.
   */
  private boolean  _system;

  /**
   * Filled by createParams in stylesheet order; null until a constructor has run it.
   */
  private Parameter []_parameters = null;

  //
  // File's XML tags
  //
  public static final String REPORT_TRANSFORMER_NAMESPACE_URI = "http://borland.com/File Compare Merge Report Transformers";
  /**
   * These are compared against getTagName/getNodeName, which include the prefix, so the file must
   * use the literal rt prefix for these elements to be recognised.
   */
  private static final String ROOT_TRANSFORMER_ELEMENT        = "rt:transformer";
  private static final String NAME_TRANSFORMER_ELEMENT        = "rt:name";
  private static final String SCHEMA_NAME_TRANSFORMER_ELEMENT = "rt:schema";
  private static final String OUTPUT_TYPE_TRANSFORMER_ELEMENT = "rt:output_type";
  private static final String XSL_TRANSFORMER_ELEMENT         = "rt:xsl";

  /**
   * Constructs report transfomer.
   *
   * @param name name of report transformer.
   * @param outputType the name of output type
   * @param schemaName name of schema xml document to generate report on.
   * @param xslReader XSL-stylesheet reader.
   * @throws ParserConfigurationException
   * @throws IOException
   * @throws SAXException
   */
  public XSLReportTransformer(String name, String outputType, String schemaName, Reader xslReader) throws ParserConfigurationException, IOException, SAXException {
    // Only name and schema are required; a null outputType is kept, and saveReport then writes an
    // empty output type element.
    if (name == null || schemaName == null)
      throw new NullPointerException();

    this._name       = name;
    this._schemaName = schemaName;
    this._outputType = outputType;

    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    // Namespace awareness lets createParams use getLocalName and getPrefix on the stylesheet's
    // elements.
    documentBuilderFactory.setNamespaceAware(true);
    disableExternalEntities(documentBuilderFactory);

    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
    InputSource inputSource = new InputSource(xslReader);
    Document document = documentBuilder.parse(inputSource);

    // Here the whole parsed document is the stylesheet, unlike the stream constructor, which
    // unwraps it from rt:xsl.
    this._xslElementDocument = document;

    // Must follow the assignment above, because createParams reads the stylesheet's root element.
    createParams();
  }

  /**
   * Constructs report transformer by reading and parsing given input stream.
   *
   * @param inputStream input stream that contains transformer (xsl)-description. It can be stream to input xml file.
   * @param system <code>true</code> if this report transformer is system.
   * @throws IOException
   * @throws ParserConfigurationException
   * @throws SAXException
   */
  public XSLReportTransformer(InputStream inputStream, boolean system) throws IOException, ParserConfigurationException, SAXException {
    // The file supplies name, schema and output type; if loading throws, construction fails before
    // _system is set.
    loadReportTransformer(inputStream);

    this._system = system;
  }

  public String getReport(ReportSourceXMLGenerator sourceGenerator, Object mergerUI, Map paramMap) throws TransformerException {
    // paramMap is handed to XMLUtil, which passes only String-to-String entries to the stylesheet
    // as parameters.
    return XMLUtil.transformToString(sourceGenerator.getSource(mergerUI),
                                     new DOMSource(_xslElementDocument),
                                     paramMap);
  }

  public boolean isSystem() {
    return _system;
  }

  /**
   * Returns XSL document as formatted string.
   *
   * @return XSL document as string.
   * @throws TransformerException
   */
  public String getXslString() throws TransformerException {
    // With no stylesheet, XMLUtil uses an identity transform with indentation, so this returns the
    // stylesheet itself, reformatted.
    return XMLUtil.transformToString(new DOMSource(_xslElementDocument));
  }

  public boolean canGenerateReport(String xmlSchemaName) {
    // Exact, case-sensitive match; a null argument gives false.
    return _schemaName.equals(xmlSchemaName);
  }

  public String getName() {
    return _name;
  }

  public String getSchemaName() {
    return _schemaName;
  }

  public String getOutputType() {
    return _outputType;
  }

  public Parameter[] getParameters() {
    return _parameters;
  }

  // keeps external entities and DTDs out of parsed documents
  private static void disableExternalEntities(DocumentBuilderFactory factory) {
    // All three calls share one try, so if the parser rejects one feature, the later ones are
    // skipped and parsing still goes ahead.
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (ParserConfigurationException e) {
    }
  }

  //
  // Loading
  //
  public void loadReportTransformer(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException {
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    documentBuilderFactory.setNamespaceAware(true);
    disableExternalEntities(documentBuilderFactory);

    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

    Document document = documentBuilder.parse(inputStream);
    Element elem = document.getDocumentElement();

    // Compared by qualified tag name, so the root must be literally rt:transformer.
    if (!ROOT_TRANSFORMER_ELEMENT.equals(elem.getTagName()))
      throw new IOException(ResourceHelper.getString("ui_i18n", "XSLReportTransformer.InvalidRootElementMessage", "Invalid root element: ") + elem.getTagName() + ". Should be " + ROOT_TRANSFORMER_ELEMENT);

    // Each flag lets only the first element with non-blank content count; an empty element leaves
    // its flag false, so a later element with the same tag is read again.
    boolean nameProcessed       = false;
    boolean outputTypeProcessed = false;
    boolean schemaProcessed     = false;
    boolean xslProcessed        = false;

    for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() != Node.ELEMENT_NODE)
        continue;

      String elementName = n.getNodeName();

      if (NAME_TRANSFORMER_ELEMENT.equals(elementName) && !nameProcessed) {
        _name = getElementContent(n);
        nameProcessed = !(_name == null);
        continue;

      } else if (OUTPUT_TYPE_TRANSFORMER_ELEMENT.equals(elementName) && !outputTypeProcessed) {
        _outputType = getElementContent(n);
        outputTypeProcessed = !(_outputType == null);
        continue;

      } else if (SCHEMA_NAME_TRANSFORMER_ELEMENT.equals(elementName) && !schemaProcessed) {
        _schemaName = getElementContent(n);
        schemaProcessed = !(_schemaName == null);
        continue;

      } else if ((XSL_TRANSFORMER_ELEMENT != null) && !xslProcessed) {
        Node realXslNode = n;
        // Only the holder's first element child is used; if it has none, xslProcessed stays false
        // and the next unmatched element is tried.
        for (Node child = realXslNode.getFirstChild(); child != null; child = child.getNextSibling()) {
          if (child.getNodeType() != Node.ELEMENT_NODE)
            continue;

          // If setXSLElement meets a configuration error it only prints it, yet the stylesheet
          // still counts as found here.
          setXSLElement((Element)child);
          xslProcessed = true;
          break;
        }

      }
    }

    // Name, schema and stylesheet are mandatory; output type may be absent, as the first constructor
    // allows. When this throws, fields already read from the file have been overwritten.
    if (!(nameProcessed && schemaProcessed && xslProcessed))
      throw new IOException("Invalid report transformer xml");

    createParams();
  }

  protected void setXSLElement(Element xslElement) {
    try {
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      documentBuilderFactory.setNamespaceAware(true);

      DocumentBuilder docBuilder = documentBuilderFactory.newDocumentBuilder();
      // A fresh document receives a deep copy, so the stylesheet is detached from the wrapper
      // file's document.
      _xslElementDocument = docBuilder.newDocument();

      Element elem = (Element)_xslElementDocument.importNode(xslElement, true);
      _xslElementDocument.appendChild(elem);

    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the first non-blank CDATA section if any, else the first non-blank text node, trimmed;
   * e.g. "<rt:name> <![CDATA[ Diff ]]> </rt:name>" has only blank text, so "Diff" is returned, and
   * an all-blank element gives null.
   */
  private String getElementContent(Node node) {
    String textContent  = null;
    String cdataContent = null;

    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
      switch (n.getNodeType()) {
        case Node.TEXT_NODE:
          if (!(textContent == null))
            break;

          textContent = n.getNodeValue().trim();
          if ("".equals(textContent))
            textContent = null;
          break;

        case Node.CDATA_SECTION_NODE:
          if (!(cdataContent == null))
            break;

          cdataContent = n.getNodeValue().trim();
          if ("".equals(cdataContent))
            cdataContent = null;
          break;

        default:
          break;

      }
    }

    return (cdataContent == null) ? (textContent) : (cdataContent);

  }

  /**
   * Only direct children of the stylesheet root are scanned, so param elements inside templates
   * are ignored; params match by local name in any namespace, but param-type needs the rt prefix.
   */
  private void createParams() {
    Map<String, Parameter> paramHash = new HashMap<String, Parameter>();
    Vector<Parameter> paramList = new Vector<Parameter>();

    Element xslElement = _xslElementDocument.getDocumentElement();

    for (Node n = xslElement.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() != Node.ELEMENT_NODE)
        continue;

      if ("param".equals(n.getLocalName())) {
        Element paramElement = (Element)n;

        String name = paramElement.getAttribute("name");
        if (name == null || name.length() == 0)
          break;

        StringBuffer valueBuffer = new StringBuffer();

        // Get value
        paramElement.normalize();

        // Text and CDATA children are concatenated and the result is trimmed, so "<xsl:param
        // name="title"> Report </xsl:param>" defaults to "Report"; element children such as select
        // expressions contribute nothing.
        for (Node paramElementChild = paramElement.getFirstChild(); paramElementChild != null; paramElementChild = paramElementChild.getNextSibling())
          if (paramElementChild.getNodeType() == Node.TEXT_NODE ||
              paramElementChild.getNodeType() == Node.CDATA_SECTION_NODE)
            valueBuffer.append(paramElementChild.getNodeValue());

        Parameter parameter = new Parameter(name, valueBuffer.toString().trim());
        // With a duplicate name the map keeps the last Parameter while the list keeps both, so a
        // later param-type sets the type only on the last one.
        paramHash.put(name, parameter);
        paramList.add(parameter);

      }
      // Process param type node
      else if ("param-type".equals(n.getLocalName()) &&
               "rt".equals(n.getPrefix())) {

        Element paramTypeElement = (Element)n;

        String param = paramTypeElement.getAttribute("param");
        // The lookup uses params seen so far, so a param-type must come after its param; failures
        // throw Error rather than an exception.
        if (param == null || param.length() == 0 || !paramHash.containsKey(param))
          throw new Error(MessageFormat.format(ResourceHelper.getString("ui_i18n", "XSLReportTransformer.UnknownParameterName", "The 'param-type' element has attribute 'param' \"{0}\", that does not correspond to any known parameter"), param));

        String type = paramTypeElement.getAttribute("type");
        int typeValue = Parameter.ANY;
        // resolveType maps unknown names to ANY, which is rejected, so ANY can never be set
        // explicitly; e.g. type="folder" gives FOLDER (11).
        if (type == null || type.length() == 0 || (typeValue = Parameter.resolveType(type)) == Parameter.ANY)
          throw new Error(MessageFormat.format(ResourceHelper.getString("ui_i18n", "XSLReportTransformer.InvalidParameterType", "The 'param-type' element has attribute 'type' \"{0}\", that is not supported"), type));

        Parameter parameter = paramHash.get(param);
        parameter.setType(typeValue);

      }

    }

    // The array keeps document order, including duplicates.
    _parameters = paramList.toArray(new Parameter[paramList.size()]);
  }


  //
  // Saving
  //

  /**
   * Saves report transformer to stream in xls-file format.
   *
   * @param outputStream the stream to store report transformer to.
   * @throws ParserConfigurationException
   * @throws TransformerException
   */
  public void saveReport(OutputStream outputStream) throws ParserConfigurationException, TransformerException {
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    documentBuilderFactory.setNamespaceAware(true);

    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

    Document document = documentBuilder.newDocument();

    // Transformer element and its attributes
    Element root = document.createElement(ROOT_TRANSFORMER_ELEMENT);
    // The root is made without the namespace API, so the rt declaration is added as a plain
    // attribute for the serialized output to carry it.
    root.setAttribute("xmlns:rt", REPORT_TRANSFORMER_NAMESPACE_URI);
    document.appendChild(root);

    //
    // Name
    //
    // Name element
    Element name = document.createElement(NAME_TRANSFORMER_ELEMENT);
    root.appendChild(name);

    // CDATA with name
    CDATASection nameCDATA = document.createCDATASection(_name);
    // Name goes out as CDATA while schema and output type are plain text; getElementContent reads
    // either form on loading.
    name.appendChild(nameCDATA);

    // Schema name
    Element schemaElement = document.createElement(SCHEMA_NAME_TRANSFORMER_ELEMENT);
    root.appendChild(schemaElement);

    Text schema = document.createTextNode(_schemaName);
    schemaElement.appendChild(schema);

    // Output type
    Element outputTypeElement = document.createElement(OUTPUT_TYPE_TRANSFORMER_ELEMENT);
    root.appendChild(outputTypeElement);

    // A null output type leaves the element empty, so reloading the file leaves _outputType null.
    if (_outputType != null) {
      Text outputType = document.createTextNode(_outputType);
      outputTypeElement.appendChild(outputType);
    }

    // XSL - transformer
    Element xslTransformerElement = document.createElement(XSL_TRANSFORMER_ELEMENT);
    root.appendChild(xslTransformerElement);

    // Deep copy into the new document; the stored stylesheet document is not moved.
    Element xslElement = (Element)document.importNode(_xslElementDocument.getDocumentElement(), true);
    xslElement.normalize();

    xslTransformerElement.appendChild(xslElement);

    // Identity transform with indentation writes the wrapper document to the stream.
    XMLUtil.transformToStream(new DOMSource(document), outputStream);
  }

  /**
   * Holds a stylesheet parameter's name, its trimmed default value, and a type code that stays ANY
   * until an rt:param-type element sets it.
   */
  public static class Parameter {
    private String _name;
    private String _defaultValue;
    public static final int ANY    = 0;
    public static final int FILE   = 1;
    public static final int FOLDER = 11;
    public static final int COLOR  = 2;
    public static final int FONT   = 3;
    private int _type = ANY;

    /**
     * Case-insensitive; callers must pass a non-null name, which createParams checks before
     * calling.
     */
    public static int resolveType(String type) {
      if (type.equalsIgnoreCase("Color"))
        return COLOR;
      if (type.equalsIgnoreCase("Font"))
        return FONT;
      if (type.equalsIgnoreCase("File"))
        return FILE;
      if (type.equalsIgnoreCase("Folder"))
        return FOLDER;

      return ANY;
    }

    public Parameter(String name, String defaultValue) {
      this._name = name;
      this._defaultValue = defaultValue;
    }

    public String getName() {
      return _name;
    }

    public String getDefaultValue() {
      return _defaultValue;
    }

    public int getType() {
      return _type;
    }

    public void setType(int type) {
      this._type = type;
    }
  }
}
