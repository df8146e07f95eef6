/*
 * Stores several kinds of application data as small XML files, one file per XmlOperate instance:
 * constants, user functions, saved texts, calculation records and currency rates. It also reads a
 * few XML resources over HTTP or from a local file. Each read method first calls a create wrapper
 * so the file exists, loads it with getXmlFile into the shared document field, and maps the root's
 * children into model objects. The save methods take one of two paths: they append elements for
 * keys not yet stored and rewrite the file, or they delete the file and rebuild it from a merged
 * list. The static methods parse through createSafeReader and fill plain info objects.
 */
package velvazo.helloworld;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlOperate {
    /**
     * Holds the last document loaded or created. getXmlFile replaces it only when the file exists
     * and parses, so after a skipped read it keeps the earlier tree. Most readers use this field
     * rather than getXmlFile's return value.
     */
    private Document document = null;
    /**
     * Together with fileName, this names the single file the instance works on; every path joins
     * the two with a forward slash.
     */
    private String filePath;
    private String fileName;

    /**
     * Stores the location only; nothing is created or read until a create, read or save method
     * runs.
     */
    public XmlOperate(String xmlFilePath, String xmlFileName) {
        this.filePath = xmlFilePath;
        this.fileName = xmlFileName;
    }

    /**
     * Creates the directory with mkdir, which makes only the last path segment. It then writes a
     * document holding just the rootName root, but only when the file is absent, so an existing
     * file is never overwritten and its root is not checked. All exceptions are swallowed.
     */
    public void createXMLFile(String rootName) {
        try {
            File filepath = new File(this.filePath);
            if (!filepath.exists()) {
                filepath.mkdir();
            }
            if (!fileExist()) {
                // Sets the shared field, so a newly made file's tree is already in document before
                // getXmlFile runs.
                document = DocumentHelper.createDocument();
                document.addElement(rootName);
                saveXMLFile(document);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works on the argument name inside filePath, which may differ from this instance's file.
     * Returns true only when a regular file existed and File.delete succeeded; it returns false
     * for a missing path, a directory, a failed delete or an exception.
     */
    public boolean deleteFile(String fileName) {
        try {
            File file = new File(filePath + "/" + fileName);
            if (!file.exists() || !file.isFile()) {
                return false;
            } else {
                if (file.delete()) {
                    // 删除成功
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Tests existence only, so a directory with that name also counts as present.
     */
    private boolean fileExist() {
        File file = new File(this.filePath + "/" + this.fileName);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the file's contents with doc, pretty-printed as UTF-8. Text is left untrimmed so
     * values keep leading and trailing spaces. Escaping stays on so &, < and > inside values
     * remain well-formed.
     */
    private void saveXMLFile(Document doc) {
        try {
            OutputFormat outputFormat = OutputFormat.createPrettyPrint();
            outputFormat.setEncoding("utf-8");
            outputFormat.setTrimText(false);
            XMLWriter writer = null;
            writer = new XMLWriter(new FileOutputStream(new File(filePath + "/" + fileName)), outputFormat);
            writer.setEscapeText(true);
            writer.write(doc);
            writer.close();
        } catch (Exception e) {
            // Errors are printed and not rethrown, so callers cannot tell whether the write
            // happened.
            e.printStackTrace();
        }
    }

    // Reader whose external entities resolve to empty input, so fetched XML cannot pull in other resources
    private static SAXReader createSafeReader() {
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every external entity or DTD reference reads as empty text, so a document that
                // declares a DTD still parses without fetching it.
                return new InputSource(new StringReader(""));
            }
        });
        return reader;
    }

    /**
     * Parses the file into the shared field and returns that field. When the file is missing or
     * parsing fails, the field is left as it was: null, or a tree from an earlier call.
     */
    public Document getXmlFile() {
        if (fileExist()) {
            SAXReader sax = new SAXReader();
            try {
                document = sax.read(new File(filePath + "/" + fileName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return document;
    }

    /**
     * Each wrapper fixes the root element name for one kind of data file. Because createXMLFile
     * skips existing files, the name only matters when the file is first made.
     */
    public void createConstantXMLFile() {
        createXMLFile("constants");
    }

    public void createFunctionXMLFile() {
        createXMLFile("functions");
    }

    public void createTextXMLFile() {
        createXMLFile("texts");
    }

    public void createCalcRecordXMLFile() {
        createXMLFile("calc_records");
    }

    public void createCurrencyMLFile() {
        createXMLFile("currencies");
    }

    /**
     * Maps each constant element (code attribute, value and remark children) into an XmlConstant;
     * a missing child gives null. The list is reversed, so file order A, B, C comes back as C, B,
     * A. Any exception, such as a null document, makes the method return null.
     */
    public List<XmlConstant> getXmlConstants() {
        try {
            createConstantXMLFile();
            getXmlFile();
            Element root = document.getRootElement();
            List<XmlConstant> constants = new LinkedList<>();
            Iterator<Element> iterator = root.elements("constant").iterator();
            String code;
            String value;
            String remark;
            while (iterator.hasNext()) {
                Element e = iterator.next();
                code = e.attributeValue("code");
                value = e.elementText("value");
                remark = e.elementText("remark");
                constants.add(new XmlConstant(code, value, remark));
            }
            Collections.reverse(constants);
            return constants;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the same elements as getXmlConstants but builds MyConstant. The label is code, a
     * full-width colon, a space and remark, and the value is parsed with Double.valueOf. For
     * example, code pi, value 3.14 and remark circle give the label "pi： circle" and 3.14. One
     * non-numeric or missing value makes the whole call return null.
     */
    public List<MyConstant> getConstants() {
        try {
            createConstantXMLFile();
            getXmlFile();
            Element root = document.getRootElement();
            List<MyConstant> constants = new LinkedList<>();
            List<Element> elements = root.elements("constant");
            if (elements != null) {
                Iterator<Element> iterator = elements.iterator();
                String code;
                String value;
                String remark;
                while (iterator.hasNext()) {
                    Element e = iterator.next();
                    code = e.attributeValue("code");
                    value = e.elementText("value");
                    remark = e.elementText("remark");
                    constants.add(new MyConstant(code + "： " + remark, code, Double.valueOf(value), "", ""));
                }
                Collections.reverse(constants);
            }
            return constants;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Appends one constant and saves the file, unless getConstants already lists the same code
     * (exact, case-sensitive String.equals). In that case it returns without writing.
     */
    public void addConstant(String code, String value, String remark) {
        try {
            createConstantXMLFile();
            document = getXmlFile();
            List<MyConstant> constants = getConstants();
            if (constants != null) {
                for (MyConstant e : constants) {
                    if (code.equals(e.code)) {
                        //变量已经存在,无法添加！
                        return;
                    }
                }
            }
            //变量不存在，开始添加……
            Element root = document.getRootElement();
            Element constantElement = DocumentHelper.createElement("constant");
            constantElement.addAttribute("code", code);
            Element child = constantElement.addElement("value");
            child.setText(value);
            child = constantElement.addElement("remark");
            child.setText(remark);
            // Added at the end of the root, so the readers, which reverse the list, report it
            // first.
            root.add(constantElement);
            saveXMLFile(document);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges by code: codes not yet stored are appended, stored entries are never changed, and the
     * file is written only when something was added. Returns true even when nothing changed, and
     * false when an exception escapes, for example from a null list or a null code. Because
     * savedConstants is not updated inside the loop, a code repeated in the argument is appended
     * once per occurrence.
     */
    public boolean saveConstants(List<XmlConstant> constants) {
        try {
            createConstantXMLFile();
            Document doc = getXmlFile();
            Element root = doc.getRootElement();
            // This reloads the file into the shared field, but doc still points to the tree read
            // just above. The elements added below go into doc, and doc is what saveXMLFile
            // writes.
            List<XmlConstant> savedConstants = getXmlConstants();
            boolean needSave = false;
            for (XmlConstant constant : constants) {
                boolean isAdd = false;
                if (savedConstants != null) {
                    for (XmlConstant savedConstant : savedConstants) {
                        // The scan continues after a match; isAdd only records that the code is
                        // already stored.
                        if (constant.getCode().equals(savedConstant.getCode())) {
                            isAdd = true;
                        }
                    }
                }
                if (!isAdd) {
                    Element constantElement = DocumentHelper.createElement("constant");
                    constantElement.addAttribute("code", constant.getCode());
                    Element child = constantElement.addElement("value");
                    child.setText(constant.getValue());
                    child = constantElement.addElement("remark");
                    child.setText(constant.getRemark());
                    root.add(constantElement);
                    needSave = true;
                }
            }
            if (needSave) {
                saveXMLFile(doc);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //functions
    public List<DefinedFunction> getFunctions() {
        try {
            createFunctionXMLFile();
            getXmlFile();
            Element root = document.getRootElement();
            List<DefinedFunction> functions = new LinkedList<>();
            Iterator<Element> iterator = root.elements("function").iterator();
            String functionName;
            String expression;
            String remark;
            while (iterator.hasNext()) {
                Element e = iterator.next();
                functionName = e.attributeValue("functionName");
                expression = e.elementText("expression");
                remark = e.elementText("remark");
                functions.add(new DefinedFunction(functionName, expression, remark));
            }
            Collections.reverse(functions);
            return functions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies the same append-only merge as saveConstants, keyed on functionName. A stored
     * function keeps its expression and remark even when the argument carries new ones.
     */
    public boolean saveFunctions(List<DefinedFunction> functions) {
        try {
            createFunctionXMLFile();
            Document doc = getXmlFile();
            Element root = doc.getRootElement();
            List<DefinedFunction> savedFunctions = getFunctions();
            boolean needSave = false;
            for (DefinedFunction function : functions) {
                boolean isAdd = false;
                if (savedFunctions != null) {
                    for (DefinedFunction savedFunction : savedFunctions) {
                        if (function.getFunctionName().equals(savedFunction.getFunctionName())) {
                            isAdd = true;
                        }
                    }
                }
                if (!isAdd) {
                    Element functionElement = DocumentHelper.createElement("function");
                    functionElement.addAttribute("functionName", function.getFunctionName());
                    Element child = functionElement.addElement("expression");
                    child.setText(function.getExpression());
                    child = functionElement.addElement("remark");
                    child.setText(function.getRemark());
                    root.add(functionElement);
                    needSave = true;
                }
            }
            if (needSave) {
                saveXMLFile(doc);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //texts
    public List<XmlText> getTexts() {
        try {
            createTextXMLFile();
            getXmlFile();
            Element root = document.getRootElement();
            List<XmlText> xmlTexts = new LinkedList<>();
            List<Element> elements = root.elements("text");
            if (elements != null) {
                Iterator<Element> iterator = elements.iterator();
                String createTime;
                String modifiedTime;
                String name;
                String savedText;
                String remark;
                while (iterator.hasNext()) {
                    Element e = iterator.next();

                    createTime = e.attributeValue("createTime");
                    modifiedTime = e.attributeValue("modifiedTime");
                    name = e.elementText("name");
                    savedText = e.elementText("savedText");
                    remark = e.elementText("remark");
                    xmlTexts.add(new XmlText(createTime, modifiedTime, name, savedText, remark));
                }
                Collections.reverse(xmlTexts);
            }
            return xmlTexts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Merges texts into the stored list by createTime, then rebuilds the file from scratch if
     * anything changed. A match with a different modifiedTime takes the new name, text, remark and
     * time; an equal modifiedTime leaves it as is. Unmatched items go at the end. For example,
     * stored [t1 m1] plus input [t1 m2, t2 m1] gives file order t1 (updated), then t2.
     */
    public boolean saveTexts(List<XmlText> texts) {
        try {
            // getTexts returns newest first, and reversing restores file order so the rebuilt file
            // keeps the old order. If getTexts returns null, this line throws and the method
            // returns false.
            List<XmlText> savedTexts = getTexts();
            Collections.reverse(savedTexts);
            boolean needDeleteOld = false;
            boolean needAddNew = false;
            for (XmlText new_text : texts) {
                boolean hasSameItem = false;
                for (XmlText old_text : savedTexts) {
                    // A null createTime or modifiedTime on an input item throws here, so the whole
                    // save returns false and nothing is written.
                    if (new_text.getCreateTime().equals(old_text.getCreateTime())) {
                        if (!new_text.getModifiedTime().equals(old_text.getModifiedTime())) {
                            old_text.setModifiedTime(new_text.getModifiedTime());
                            old_text.setName(new_text.getName());
                            old_text.setSavedText(new_text.getSavedText());
                            old_text.setRemark(new_text.getRemark());
                            needDeleteOld = true;
                        }
                        hasSameItem = true;
                    }
                }
                if (!hasSameItem) {
                    //增加到savedTexts里，为了删除后，重新创建使用。
                    savedTexts.add(new_text);
                    needAddNew = true;
                }
            }
            if (needDeleteOld || needAddNew) {
                // After the delete, createTextXMLFile leaves a file with only an empty root, and
                // getXmlFile loads it. The loop below therefore writes the full merged list
                // instead of adding to the old entries.
                deleteFile(fileName);
                createTextXMLFile();
                Document doc = getXmlFile();
                Element root = doc.getRootElement();
                for (XmlText new_text : savedTexts) {
                    Element textElement = DocumentHelper.createElement("text");

                    // A null modifiedTime is replaced by an empty string on the object itself
                    // before it becomes the attribute value.
                    if (new_text.getModifiedTime() == null) {
                        new_text.setModifiedTime("");
                    }
                    textElement.addAttribute("createTime", new_text.getCreateTime());
                    textElement.addAttribute("modifiedTime", new_text.getModifiedTime());
                    Element child = textElement.addElement("name");
                    child.setText(new_text.getName());
                    child = textElement.addElement("savedText");
                    child.setText(new_text.getSavedText());
                    child = textElement.addElement("remark");
                    child.setText(new_text.getRemark());
                    root.add(textElement);
                }
                saveXMLFile(doc);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //CalcRecord
    public List<XmlCalcRecord> getCalcRecords() {
        try {
            createCalcRecordXMLFile();
            getXmlFile();
            Element root = document.getRootElement();
            List<XmlCalcRecord> xmlCalcRecords = new LinkedList<>();
            List<Element> elements = root.elements("calc_record");
            if (elements != null) {
                Iterator<Element> iterator = elements.iterator();
                String createTime;
                String savedText;
                String remark;
                while (iterator.hasNext()) {
                    Element e = iterator.next();

                    createTime = e.attributeValue("createTime");
                    savedText = e.elementText("savedText");
                    remark = e.elementText("remark");
                    xmlCalcRecords.add(new XmlCalcRecord(createTime, savedText, remark));
                }
                Collections.reverse(xmlCalcRecords);
            }
            return xmlCalcRecords;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same delete-and-rebuild merge as saveTexts, keyed on createTime. A matched
     * record is updated only when its remark differs; a new savedText with an unchanged remark
     * does not count as a change. A null createTime or remark on an input record throws at the
     * comparison, and the method returns false.
     */
    public boolean saveCalcRecord(List<XmlCalcRecord> calcRecords) {
        try {
            List<XmlCalcRecord> savedRecords = getCalcRecords();
            Collections.reverse(savedRecords);
            boolean needDeleteOld = false;
            boolean needAddNew = false;
            for (XmlCalcRecord new_calcRecord : calcRecords) {
                boolean hasSameItem = false;
                for (XmlCalcRecord old_calcRecord : savedRecords) {
                    if (new_calcRecord.getCreateTime().equals(old_calcRecord.getCreateTime())) {
                        if (!new_calcRecord.getRemark().equals(old_calcRecord.getRemark())) {
                            old_calcRecord.setSavedText(new_calcRecord.getSavedText());
                            old_calcRecord.setRemark(new_calcRecord.getRemark());
                            needDeleteOld = true;
                        }
                        hasSameItem = true;
                    }
                }
                if (!hasSameItem) {
                    //增加到savedRecords里，为了删除后，重新创建使用。
                    savedRecords.add(new_calcRecord);
                    needAddNew = true;
                }
            }
            if (needDeleteOld || needAddNew) {
                // Rebuilds from an empty calc_records root, in the same order as saveTexts.
                deleteFile(fileName);
                createCalcRecordXMLFile();
                Document doc = getXmlFile();
                Element root = doc.getRootElement();
                for (XmlCalcRecord new_calcRecord : savedRecords) {
                    Element recordElement = DocumentHelper.createElement("calc_record");

                    // A null remark becomes an empty string, so a remark element is still written,
                    // just with no text.
                    if (new_calcRecord.getRemark() == null) {
                        new_calcRecord.setRemark("");
                    }
                    recordElement.addAttribute("createTime", new_calcRecord.getCreateTime());
                    Element child = recordElement.addElement("savedText");
                    child.setText(new_calcRecord.getSavedText());
                    child = recordElement.addElement("remark");
                    child.setText(new_calcRecord.getRemark());
                    root.add(recordElement);
                }
                saveXMLFile(doc);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //CURRENCY
    public ArrayList<XmlCurrency> getXmlCurrencies() {
        try {
            createCurrencyMLFile();
            getXmlFile();
            Element root = document.getRootElement();
            ArrayList<XmlCurrency> list = new ArrayList<>();
            Iterator<Element> iterator = root.elements("currency").iterator();
            String code, exchangeRate, updateTime;
            while (iterator.hasNext()) {
                Element currencyElement = iterator.next();
                code = currencyElement.elementText("code");
                exchangeRate = currencyElement.elementText("exchangeRate");
                updateTime = currencyElement.elementText("updateTime");
                list.add(new XmlCurrency(code, exchangeRate, updateTime));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Downloads and parses a fixed remote update descriptor. It copies the root's version,
     * downloadUrl, phpLinkUrl, descriptionCn and descriptionEn child texts into a new
     * UpdateInfomation. On failure it prints the stack trace and still returns the object, holding
     * whatever setters ran before the error.
     */
    public static UpdateInfomation getUpdataInfo() {
        UpdateInfomation info = new UpdateInfomation();
        try {
            Document document = createSafeReader().read(new URL("http://www.vendor-site.example/update/update.xml"));
            // This affects only the encoding declared if the document is written later; the
            // content has already been decoded.
            document.setXMLEncoding("utf-8");
            // Prints the document's concatenated text content to standard output.
            System.out.println("doc=" + document.getStringValue());
            Element root = document.getRootElement();
            info.setVersion(root.elementText("version"));
            info.setDownloadUrl(root.elementText("downloadUrl"));
            info.setPhpLinkUrl(root.elementText("phpLinkUrl"));

            info.setDescriptionCn(root.elementText("descriptionCn"));
            info.setDescriptionEn(root.elementText("descriptionEn"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * Reads a remote price list whose address and element names come from MyBase.decode2 and
     * MyBase.decode3, turning each child of the root into a PriceInformation. Exceptions are
     * swallowed silently, so the list holds the entries completed before any failure, or is empty.
     */
    public static ArrayList<PriceInformation> getPriceInfo() {
        ArrayList<PriceInformation> informations = new ArrayList<>();
        try {
            Document document = createSafeReader().read(new URL(MyBase.decode2("")));
            document.setXMLEncoding("utf-8");
            Element root = document.getRootElement();
            for (Iterator<Element> iterator = root.elementIterator(); iterator.hasNext(); ) {
                PriceInformation priceInformation = new PriceInformation();
                Element priceElement = iterator.next();
                String periodNo = priceElement.elementText(MyBase.decode3(""));
                priceInformation.setPeriodNo(periodNo);

                priceInformation.setPriceCn(priceElement.elementText(MyBase.decode3("")));
                priceInformation.setPriceEn(priceElement.elementText(MyBase.decode3("")));

                priceInformation.setPriceCnText(priceElement.elementText(MyBase.decode3("")) + MyBase.decode3(""));
                priceInformation.setPriceEnText(priceElement.elementText(MyBase.decode3("")) + MyBase.decode3(""));
                // periodNo is parsed as an int, and the year figure is that number divided by 4
                // with integer division: 12 gives 3 and 6 gives 1. A non-numeric periodNo throws
                // here, which drops this entry and all later ones.
                int month = Integer.valueOf(periodNo);
                priceInformation.setYearCnText(String.valueOf(month / 4) + MyBase.decode3(""));

                // The English text is chosen by whether the quotient exceeds 1: 8 gives 2 and
                // takes the first branch, while 4 gives 1 and takes the second.
                if ((month / 4) > 1) {
                    priceInformation.setYearEnText(String.valueOf(month / 4) + MyBase.decode3(""));
                } else {
                    priceInformation.setYearEnText(String.valueOf(month / 4) + MyBase.decode3(""));
                }
                informations.add(priceInformation);
            }
        } catch (Exception e) {
        }
        return informations;
    }

    /**
     * Returns the ad_show_frequency child text of a remote parameters file. The result is an empty
     * string when the fetch or parse fails, and null when the element is absent, because
     * elementText gives null for a missing child.
     */
    public static String getAdShowFrequencyInfo() {
        String adShowFrequency = "";
        try {
            Document document = createSafeReader().read(new URL("http://www.vendor-site.example/data/paras.xml"));
            document.setXMLEncoding("utf-8");
            Element root = document.getRootElement();
            adShowFrequency = root.elementText("ad_show_frequency");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adShowFrequency;
    }


    /**
     * Unlike getUpdataInfo, this returns null on any failure instead of a partly filled object, so
     * callers must check for null.
     */
    public static VideoUrlInformation getVideoUrlInfo() {
        VideoUrlInformation videoUrlInformation = new VideoUrlInformation();
        try {
            Document document = createSafeReader().read(new URL("http://www.vendor-site.example/data/video.xml"));
            // Prints the document object's string form, not its XML content.
            System.out.println(document.toString());
            document.setXMLEncoding("utf-8");
            Element root = document.getRootElement();
            videoUrlInformation.setVideoUrlCn(root.elementText("videoUrlCn"));
            videoUrlInformation.setVideoUrlEn(root.elementText("videoUrlEn"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return videoUrlInformation;
    }


    /**
     * Parses a local file in which each root child carries price, code and ts elements. These
     * become exchangeRate, code and updateTime on a Currency. Returns null on any read or parse
     * error, and an empty list for a root with no children.
     */
    public static ArrayList<Currency> getDownloadCurrencies(File file) {
        ArrayList<Currency> list = new ArrayList<>();
        try {
            Document document = createSafeReader().read(file);
            document.setXMLEncoding("utf-8");
            Element root = document.getRootElement();
            for (Iterator<Element> iterator = root.elementIterator(); iterator.hasNext(); ) {
                Currency currency = new Currency();
                Element currencyElement = iterator.next();
                currency.setExchangeRate(currencyElement.elementText("price"));
                currency.setCode(currencyElement.elementText("code"));
                currency.setUpdateTime(currencyElement.elementText("ts"));
                list.add(currency);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Replaces the currency file with a new one. It removes the old file, recreates an empty
     * currencies root, stamps lastUpdateTime on the root, appends one currency element per entry
     * in list order, and saves. A null list still writes a file containing only the stamped root.
     */
    public void saveCurrencyList(List<Currency> currencies, String lastUpdateTime) {
        try {
            //Delete 汇率
            File file = new File(this.filePath + "/" + this.fileName);
            if (file.exists()) {
                file.delete();
            }
            file.delete();
            // With the file removed, this writes a fresh empty root and leaves it in document;
            // getXmlFile then reloads that tree.
            createCurrencyMLFile();
            document = getXmlFile();

            Element root = document.getRootElement();
            // The timestamp lives on the root element rather than on each currency, which keep
            // their own updateTime child.
            root.addAttribute("lastUpdateTime", lastUpdateTime);
            if (currencies != null) {
                for (Currency currency : currencies) {
                    Element currencyElement = DocumentHelper.createElement("currency");
                    Element child = currencyElement.addElement("code");
                    child.setText(currency.getCode());
                    child = currencyElement.addElement("exchangeRate");
                    child.setText(currency.getExchangeRate());
                    child = currencyElement.addElement("updateTime");
                    child.setText(currency.getUpdateTime());
                    root.add(currencyElement);
                }
            }
            saveXMLFile(document);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
