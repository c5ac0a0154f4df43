package com.borland.dspspb.merger.report;

import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

/**
 * Helpers that run a JAXP Transformer into a string or a stream, optionally through an XSL
 * stylesheet. Every transformer built here indents output by four spaces.
 */
public class XMLUtil {

  /**
   * Transform source to sting without transformtaion at all.
   *
   * @param source source to transform.
   * @return transformed source.
   * @throws TransformerException
   */
  public static String transformToString (Source source) throws TransformerException {
    if (source != null) {
      // A null stylesheet yields an identity transformer, so the source is only serialized.
      return transformToString(source, (Source)null, null);
    } else
      return null;
  }

  /**
   * Transforms given <code>source</code> to string using template <code>xslSource</code>.
   *
   * @param source source to transform.
   * @param xslSource transformation source or null.
   * @param params transformation parameters for xslSource or null.
   * @return string with transformed source.
   * @throws TransformerException
   */
  public static String transformToString (Source source, Source xslSource, Map params) throws TransformerException {
    if (source != null) {
      Transformer transformer = getTransformer(xslSource, params);

      return transformToString(transformer, source);
    } else
      return null;
  }

  /**
   * Transform source to sting using given transformer.
   *
   * @param transformer trasformation object.
   * @param source source to transform.
   * @return string containing transformed source.
   * @throws TransformerException
   */
  public static String transformToString (Transformer transformer, Source source) throws TransformerException {
    StringWriter sw = new StringWriter();
    StreamResult result = new StreamResult(sw);

    // Errors and fatal errors are rethrown at once as one TransformerException carrying every
    // message gathered so far; warnings only accumulate. After the first throw no further messages
    // are recorded.
    class ErrorHandler implements ErrorListener {
      private StringBuffer _messages = new StringBuffer();
      private boolean _errorThrown = false;

      public void error(TransformerException exception) throws TransformerException {
        addMessage(exception);

        throwException();
      }

      public void fatalError(TransformerException exception) throws TransformerException {
        addMessage(exception);

        throwException();
      }

      public void warning(TransformerException exception) throws TransformerException {
        addMessage(exception);
      }

      private void throwException() throws TransformerException {
        _errorThrown = true;
        throw new TransformerException(_messages.toString());
      }

      private void addMessage(TransformerException e) {
        if (_errorThrown)
          return;

        // Messages are joined by newlines, e.g. a warning "w" followed by an error "e" gives
        // "w\ne".
        if (_messages.length() > 0)
          _messages.append('\n');

        _messages.append(e.getMessage());
      }
    }

    ErrorHandler errorHandler = new ErrorHandler();
    transformer.setErrorListener(errorHandler);

    transformer.transform(source, result);

    return sw.toString();
  }

  public static void transformToStream (Source xmlSource, OutputStream outputStream) throws TransformerException {
    transformToStream(xmlSource, (Source)null, outputStream, null);
  }

  /**
   * Transforms given <code>source</code> to <code>outputStream</code> using template <code>xslSource</code>.
   *
   * @param xmlSource source to transform.
   * @param xslSource transformation source or null.
   * @param outputStream stream to which <code>xmlSource</code> will be transformed to.
   * @param params transformation parameters for xslSource or null.
   * @throws TransformerException
   */
  public static void transformToStream (Source xmlSource, Source xslSource, OutputStream outputStream, Map params) throws TransformerException {
    Transformer transformer = getTransformer(xslSource, params);

    transformToStream(transformer, xmlSource, outputStream);
  }

  /**
   * Transform source to stream using given transformer.
   *
   * @param transformer trasformation object.
   * @param source source to transform.
   * @param outputStream stream to which <code>source</code> will be transformed to.
   * @throws TransformerException
   */
  public static void transformToStream (Transformer transformer, Source source, OutputStream outputStream) throws TransformerException {
    StreamResult result = new StreamResult(outputStream);

    transformer.transform(source, result);
  }

  private static Transformer getTransformer(Source xslSource, Map params) throws TransformerConfigurationException {
    TransformerFactory transformerFactory = TransformerFactory.newInstance();
    // A factory that rejects the attribute throws IllegalArgumentException; it is swallowed, and
    // indentation then relies on the output properties set below.
    try {
      // not every factory supports this attribute
      transformerFactory.setAttribute("indent-number", "4");

    } catch (IllegalArgumentException e) {
    }

    Transformer transformer = null;

    if (xslSource == null) {
      transformer = transformerFactory.newTransformer();

    } else {
      transformer = transformerFactory.newTransformer(xslSource);

      if (params != null) {
        for (Iterator i = params.entrySet().iterator(); i.hasNext(); ) {
          Map.Entry e = (Map.Entry)i.next();

          Object name = e.getKey();
          Object val = e.getValue();

          // Only String keys paired with String values become stylesheet parameters; other entries
          // are skipped silently. Parameters are applied only when a stylesheet is given.
          if (name instanceof String && val instanceof String)
            transformer.setParameter((String)name, (String)val);
        }
      }
    }

    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // The key is namespace-qualified, so JAXP accepts it even where the processor does not act on
    // it.
    transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4");

    return transformer;
  }

}
