/*
 * Rewrites the content attached to an exported change package so that its project, view, item,
 * object, label, promotion state and change package ids, and its server GUID, refer to the target
 * server. processContent stores the content and the manager in static fields, then runs a fixed
 * chain of regex passes. Each pass reads mContent, looks up every captured source id in the
 * manager's cross-server id map, and writes the rewritten text back into mContent for the next
 * pass. Five passes require their pattern and throw IEMRuntimeException when it is absent; the
 * remaining passes leave the content unchanged when nothing matches.
 */
package com.cylavan.importexport.vault;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.Res;
import com.cylavan.importexport.database.catalog.CTables;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManagerFactory;

/**
 * This utility class processes the content attached to a change package.
 * The ids found in the content are located with a set of regular expressions and
 * replaced by the ids they are mapped to on the target server.
 */
public class ChangePackageAttachmentProcessor
{

    /**
     * Codes read from the type attribute of the ViewConfiguration element. LABEL selects the label
     * map and PROMOTION selects the promotion state map; any other code leaves the element as it
     * is.
     */
    private final class ViewConfigurationType
    {
        public final static int LABEL = 1;
        public final static int PROMOTION = 3;
    }

    /**
     * element and attribute names used in the content
     */
    private final static String source = "B";
    private final static String project = "C";
    private final static String view = "D";
    private final static String sessionLock = "F";

    private final static String fileContent = "A";
    private final static String targetProject = "K";
    private final static String targetView = "L";
    private final static String serverGUID = "N";
    private final static String srcItemID = "a";
    private final static String trgtItemID = "b";
    private final static String match = "c";

    private final static String objectID = "A";
    private final static String revisionNumber = "B";
    private final static String viewID = "b";
    private final static String properties = "a";
    private final static String itemID = "c";
    private final static String type = "i";


    /**
     * Groups 2 and 4 capture the K and L numbers, and groups 1, 3 and 5 keep the surrounding text.
     * For example, with 12 mapped to 40 and 7 to 9, the text " K="12" L="7"  becomes " K="40"
     * L="9" .
     */
    private final static Pattern sessionHeaderPattern = Pattern.compile("(\" K=\")([0-9]+)(\" L=\")([0-9]+)(\" )");
    /**
     * Matches only digits, lowercase letters and hyphens, so a GUID written in uppercase is not
     * found and processServerGUID throws.
     */
    private final static Pattern serverGUIDPattern = Pattern.compile("(\" N=\")([0-9a-z-]+)(\")");
    /**
     * Needs the exact spacing before " >, and groups 2 and 4 are the project and view ids.
     */
    private final static Pattern serverInfoPattern = Pattern.compile("(<B C=\")([0-9]+)(\" D=\")([0-9]+)(\" >)");
    /**
     * The value may be negative and may contain a decimal point, such as -1.0 or 12.0. The element
     * must be followed directly by </B>.
     */
    private final static Pattern vwConfigPattern = Pattern.compile("(<ViewConfiguration type=\")([0-9]+)(\" value=\")(-?[\\d\\.]+)(\" />)(</B>)");
    private final static Pattern cpPattern = Pattern.compile("(<ChangePackage id=\")([0-9]+)(\"/>)");
    /**
     * Matches the literal text <FolderListManager> viewid=" followed by the digits of the view id
     * in group 2.
     */
    private final static Pattern flmPattern = Pattern.compile("(<FolderListManager> viewid=\")([0-9]+)");
    private final static Pattern folderOpPattern = Pattern.compile("(<folderOperation itemId=\")(-?[0-9]+)");
    /**
     * Eleven groups. The type attribute sits inside group 5 and is copied unchanged. Item and
     * object ids may be negative, and group 10, the revision, is never mapped.
     */
    private final static Pattern itmSerializePattern = Pattern.compile("(<Item project=\")([0-9]+)(\" view=\")([0-9]+)(\" type=\"[^\"]+\" item=\")(-?[0-9]+)(\" object=\")(-?[0-9]+)(\" rev=\")([0-9]+)(\" />)");
    private final static Pattern revLabelScopePattern = Pattern.compile("(<Label id=\")([0-9]+)(\"/>)");
    /**
     * Group 2 is any quote-free value: a plain item id or a pipe-separated triple. Group 4 is the
     * object id, and the B attribute inside group 5 is kept as is.
     */
    private final static Pattern mergeDataItmSerializePattern = Pattern.compile("(c=\")([^\"]+)(\" A=\")(-?[0-9]+)(\" B=\"-?[0-9]+\" >)");
    /**
     * This pattern and the next differ only in the case of the element name. In both, group 2 is a
     * view id and group 4 is an item id.
     */
    private final static Pattern repositoryPattern = Pattern.compile("(<A b=\")([0-9]+)(\" c=\")(-?[0-9]+)(\")");
    private final static Pattern repositoryPropertiesPattern = Pattern.compile("(<a b=\")([0-9]+)(\" c=\")(-?[0-9]+)(\")");
    private final static Pattern sessionLockPattern = Pattern.compile("(<F c=\")(-?[0-9]+)(\")");
    /**
     * Only groups 4 and 6, the two item ids, are mapped. Group 2 is copied back unchanged.
     */
    private final static Pattern ambigousMatchesPattern = Pattern.compile("(<c i=\")([0-9]+)(\"a=\")(-?[0-9]+)(\" b=\")(-?[0-9]+)(\" />)");
    /**
     * Working copy of the content shared by every pass. Calls to processContent share this field,
     * so one call must finish before another starts.
     */
    private static String mContent;
    private static ImportExportManager importExportMgr;


    public static String processContent(ImportExportManager ieMgr, String content, String targetServerGUID) throws Exception {
        mContent = content;
        importExportMgr = ieMgr;
        // Gets the factory for the target persistence unit and hands it to the two serialized-item
        // passes.
        EntityManagerFactory emFactory = importExportMgr.getDbConnectionManager().
                getEntityManagerFactoryInstance(CylavanServerConstants.PersistenceUnits.target);
        // The five required sections are processed first, so content missing any of them throws
        // before any optional pass rewrites it.
        processVCMSessionHeader();
        processServerGUID(targetServerGUID);
        processServerInfo();
        processViewConfiguration();
        processChangePackage();
        processFolderListManager();
        processFolderOpPattern();
        processSerializedItems(emFactory);
        processRevLabels();
        processMergeDataSerializedItms(emFactory);
        processRepository();
        processPropertiesRepository();
        processSessionLocks();
        processAmbigiousMatch();
        return mContent;
    }


    /**
     * Maps both item ids of every match through the VIEWMEMBER map. For example, with 3 mapped to
     * 8 and 4 to 11, a="3" b="4" becomes a="8" b="11".
     */
    private static void processAmbigiousMatch() throws Exception {
        Matcher ambigousMatcher = ambigousMatchesPattern.matcher(mContent);
        StringBuffer tempBuffer = new StringBuffer();
        while(ambigousMatcher.find()) {
            Integer srcItmId = Integer.parseInt(ambigousMatcher.group(4));
            Integer mappedSrcItemId = importExportMgr.getCrossServerIDMap()
                    .getTargetIDMappedToSource(srcItmId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
            Integer tgtItmId = Integer.parseInt(ambigousMatcher.group(6));
            Integer mappedTgtItemId = importExportMgr.getCrossServerIDMap()
                    .getTargetIDMappedToSource(tgtItmId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
            // "$1$2$3" puts back the prefix, the unmapped group 2 value and the text before the
            // first id.
            ambigousMatcher.appendReplacement(tempBuffer, "$1$2$3" + mappedSrcItemId + "$5" +  mappedTgtItemId + "$7");
        }
        // The buffer stays empty when find never succeeded, so the content is replaced only if at
        // least one match was rewritten. appendTail adds the text after the last match.
        if(tempBuffer.length() > 0) {
            ambigousMatcher.appendTail(tempBuffer);
            mContent = tempBuffer.toString();
        }
    }


    /**
     * Only the first session lock is mapped. Any later occurrences keep their source item ids.
     */
    private static void processSessionLocks() throws Exception {
        Matcher sessionLockMatcher = sessionLockPattern.matcher(mContent);
        if(sessionLockMatcher.find()){
            Integer itmId = Integer.parseInt(sessionLockMatcher.group(2));
            Integer mappedItemId = importExportMgr.getCrossServerIDMap()
                    .getTargetIDMappedToSource(itmId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
            // replaceFirst scans the whole string again with the same pattern, so it rewrites the
            // same first occurrence that find located. For example, with 15 mapped to 40, <F
            // c="15" becomes <F c="40".
            mContent = mContent.replaceFirst(sessionLockPattern.pattern(), "$1" + mappedItemId + "$3");
        }
    }


    /**
     * For each match, maps the item value and then the object id. The object id is mapped in the
     * table of the item's class, which is resolved through the target catalog.
     */
    private static void processMergeDataSerializedItms(EntityManagerFactory emFactory) throws Exception {
        Matcher mergeDataItmSerializeMatcher = mergeDataItmSerializePattern.matcher(mContent);
        StringBuffer tempBuffer = new StringBuffer();
        while(mergeDataItmSerializeMatcher.find()){
            //The item value is either a plain item id or pipe separated in the form parentFolderId|name|itemId
            String itemId = mergeDataItmSerializeMatcher.group(2);
            Integer srcClassId;
            String mappedItemValue;
            // Three parts separated by pipes, where the middle name may be empty. For example,
            // "6|[Content].811|12" gives parent folder 6, name [Content].811 and item 12.
            String folderItemIdPattern = "(-?[0-9]+)(\\|)([^\\|]*)(\\|)(-?[0-9]+)";
            Matcher folderItmIdMatcher = Pattern.compile(folderItemIdPattern).matcher(itemId);
            // find, not matches, is used, so a triple inside a longer value is also accepted.
            if(folderItmIdMatcher.find()) {
                Integer parentFolderId = Integer.parseInt(folderItmIdMatcher.group(1));
                String itmName  = folderItmIdMatcher.group(3);
                Integer itmId = Integer.parseInt(folderItmIdMatcher.group(5));
                Integer mappedParentFolderId = importExportMgr.getCrossServerIDMap()
                        .getTargetIDMappedToSource(parentFolderId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
                Integer mappedItmId = importExportMgr.getCrossServerIDMap()
                        .getTargetIDMappedToSource(itmId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
                // With 6 mapped to 20 and 12 mapped to 31, "6|[Content].811|12" becomes
                // "20|[Content].811|31". quoteReplacement keeps any $ or backslash in the name
                // literal.
                mappedItemValue = itemId.replaceAll(folderItemIdPattern,
                        mappedParentFolderId + "$2" + Matcher.quoteReplacement(itmName) + "$4" + mappedItmId);
                // The class is looked up with the source item id, not with the mapped one.
                srcClassId = importExportMgr.getCrossServerIDMap().getSourceClassIDForVMId(itmId);
            }
            else
            {
                // A value that is not a triple is reduced to one id. If it has a pipe, only the
                // text before the first pipe is parsed, so "14|abc" gives 14, and the whole value
                // is replaced by the mapped number alone.
                Integer itmIdVal;
                int pipe=itemId.indexOf("|");
                if (pipe != -1)
                    itmIdVal = new Integer(itemId.substring(0, pipe));
                else
                    itmIdVal = Integer.parseInt(itemId);
                Integer mappedItmId = importExportMgr.getCrossServerIDMap()
                        .getTargetIDMappedToSource(itmIdVal, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
                srcClassId = importExportMgr.getCrossServerIDMap().getSourceClassIDForVMId(itmIdVal);
                mappedItemValue = "" + mappedItmId;
            }
            //process the object value.
            Integer objId = Integer.parseInt(mergeDataItmSerializeMatcher.group(4));
            Integer mappedObjectId;
            // A class id of -1 keeps the object id unchanged. Otherwise the source class is mapped
            // through the CTables map, the target accessor gives that class's catalog view name,
            // and the object id is looked up in the map kept under that name.
            if(srcClassId != -1){
                Integer tgtClassID = importExportMgr.getCrossServerIDMap().
                                        getTargetIDMappedToSource(srcClassId, CTables.class.getSimpleName());
                String catalogTableName = importExportMgr.getTargetDataAccessor().getCatalogViewName(tgtClassID);
                mappedObjectId = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(objId, catalogTableName);
            }
            else{
                mappedObjectId = objId;
            }
            //escape the special characters in the item value, otherwise values such as
            //6|[Content].811|12 would break appendReplacement
            mergeDataItmSerializeMatcher.appendReplacement(tempBuffer,
                    "$1" + Matcher.quoteReplacement(mappedItemValue) + "$3" + mappedObjectId + "$5");
        }
        if(tempBuffer.length() > 0){
            mergeDataItmSerializeMatcher.appendTail(tempBuffer);
            mContent = tempBuffer.toString();
        }
    }

    /**
     * Every <A b=".." c=".." match gets its view id from the VIEW map and its item id from the
     * VIEWMEMBER map. For example, b="5" c="-3" has 5 and -3 looked up separately.
     */
    private static void processRepository()
            throws IOException, Exception {
        Matcher repositoryMatcher = repositoryPattern.matcher(mContent);
        StringBuffer tempBuffer = new StringBuffer();
        while(repositoryMatcher.find()){
            Integer viewId = Integer.parseInt(repositoryMatcher.group(2));
            Integer mappedViewId = importExportMgr.getCrossServerIDMap().
                    getTargetIDMappedToSource(viewId, CylavanServerConstants.CylavanArtifact.VIEW.getViewName());
            Integer itmId = Integer.parseInt(repositoryMatcher.group(4));
            Integer mappedItmId = importExportMgr.getCrossServerIDMap().
                    getTargetIDMappedToSource(itmId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
            repositoryMatcher.appendReplacement(tempBuffer,"$1" + mappedViewId + "$3" + mappedItmId + "$5");
        }
        if(tempBuffer.length() > 0) {
            repositoryMatcher.appendTail(tempBuffer);
            mContent = tempBuffer.toString();
        }
    }

    /**
     * Same mapping as processRepository, applied to the lowercase <a element.
     */
    private static void processPropertiesRepository()
            throws IOException, Exception {
        Matcher repositoryPropertiesMatcher = repositoryPropertiesPattern.matcher(mContent);
        StringBuffer tempBuffer = new StringBuffer();
        while(repositoryPropertiesMatcher.find()){
            Integer viewId = Integer.parseInt(repositoryPropertiesMatcher.group(2));
            Integer mappedViewId = importExportMgr.getCrossServerIDMap().
                    getTargetIDMappedToSource(viewId, CylavanServerConstants.CylavanArtifact.VIEW.getViewName());
            Integer itmId = Integer.parseInt(repositoryPropertiesMatcher.group(4));
            Integer mappedItmId = importExportMgr.getCrossServerIDMap().
                    getTargetIDMappedToSource(itmId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
            repositoryPropertiesMatcher.appendReplacement(tempBuffer,"$1" + mappedViewId + "$3" + mappedItmId + "$5");
        }
        if(tempBuffer.length() > 0) {
            repositoryPropertiesMatcher.appendTail(tempBuffer);
            mContent = tempBuffer.toString();
        }
    }


    /**
     * Label ids here use the same CONFIGLABEL map as the label case of processViewConfiguration.
     */
    private static void processRevLabels()
            throws IOException, Exception {
        Matcher revLabelScopeMatcher = revLabelScopePattern.matcher(mContent);
        StringBuffer tempBuffer = new StringBuffer();
        while(revLabelScopeMatcher.find()){
            Integer labelId = Integer.parseInt(revLabelScopeMatcher.group(2));
            Integer mappedLabelId = importExportMgr.getCrossServerIDMap().
                    getTargetIDMappedToSource(labelId, CylavanServerConstants.CylavanArtifact.CONFIGLABEL.getViewName());
            revLabelScopeMatcher.appendReplacement(tempBuffer,"$1" + mappedLabelId + "$3");
        }
        if(tempBuffer.length() > 0) {
            revLabelScopeMatcher.appendTail(tempBuffer);
            mContent = tempBuffer.toString();
        }
    }


    /**
     * Only the itemId value is replaced. The rest of each folderOperation element is copied
     * unchanged by appendReplacement and appendTail.
     */
    private static void processFolderOpPattern()
            throws IOException, Exception {
        Matcher folderOpMatcher = folderOpPattern.matcher(mContent);
        StringBuffer tempBuffer = new StringBuffer();
        while(folderOpMatcher.find()){
            Integer itmId = Integer.parseInt(folderOpMatcher.group(2));
            Integer mappedItmId = importExportMgr.getCrossServerIDMap().
                    getTargetIDMappedToSource(itmId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
            folderOpMatcher.appendReplacement(tempBuffer,"$1" + mappedItmId);
        }
        if(tempBuffer.length() > 0) {
            folderOpMatcher.appendTail(tempBuffer);
            mContent = tempBuffer.toString();
        }
    }

    /**
     * Maps each viewid after the FolderListManager tag through the VIEW map.
     */
    private static void processFolderListManager()
            throws IOException, Exception {
        Matcher folderListManagerMatcher = flmPattern.matcher(mContent);
        StringBuffer tempBuffer = new StringBuffer();
        while(folderListManagerMatcher.find()){
            Integer viewId = Integer.parseInt(folderListManagerMatcher.group(2));
            Integer mappedViewId = importExportMgr.getCrossServerIDMap().
                                            getTargetIDMappedToSource(viewId, CylavanServerConstants.CylavanArtifact.VIEW.getViewName());
            folderListManagerMatcher.appendReplacement(tempBuffer,"$1" + mappedViewId);
        }
        if(tempBuffer.length() > 0) {
            folderListManagerMatcher.appendTail(tempBuffer);
            mContent = tempBuffer.toString();
        }
    }


    /**
     * Each match has its project, view, item and object ids mapped. The object id is mapped only
     * when the source item has a known class.
     */
    private static void processSerializedItems(EntityManagerFactory emFactory)
    throws IOException, Exception {
        Matcher serializedItmMatcher = itmSerializePattern.matcher(mContent);
        StringBuffer tempBuffer = new StringBuffer();
        while(serializedItmMatcher.find()){
            // The matched group 1 text is used literally in the replacement. It holds no $ or
            // backslash, so this has the same effect as $1.
            String grp1Str = serializedItmMatcher.group(1);
            Integer projectId = Integer.parseInt(serializedItmMatcher.group(2));
            Integer mappedProjId = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(projectId,
                    CylavanServerConstants.CylavanArtifact.PROJECT.getViewName());
            Integer viewId = Integer.parseInt(serializedItmMatcher.group(4));
            Integer mappedViewId = importExportMgr.getCrossServerIDMap().
                                            getTargetIDMappedToSource(viewId, CylavanServerConstants.CylavanArtifact.VIEW.getViewName());
            Integer itmId = Integer.parseInt(serializedItmMatcher.group(6));
            Integer mappedItmId = importExportMgr.getCrossServerIDMap().
                    getTargetIDMappedToSource(itmId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
            int srcClassId = importExportMgr.getCrossServerIDMap().getSourceClassIDForVMId(itmId);
            // The target class id is looked up before the -1 check but is only used inside the
            // branch below.
            Integer tgtClassID = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(srcClassId, CTables.class.getSimpleName());
            Integer objId = Integer.parseInt(serializedItmMatcher.group(8));
            //if srcClassId is -1 the object id is kept as is
            Integer mappedObjId;
            if(srcClassId != -1) {
                String catalogTableName = importExportMgr.getTargetDataAccessor().getCatalogViewName(tgtClassID);
                mappedObjId = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(objId, catalogTableName);
            }
            else {
                mappedObjId = objId;
            }
            //grp1Str is the opening <Item project=" part of the match
            serializedItmMatcher.appendReplacement(tempBuffer,grp1Str + mappedProjId + "$3" + mappedViewId + "$5" + mappedItmId + "$7" + mappedObjId + "$9$10$11");
        }
        if(tempBuffer.length() > 0) {
            serializedItmMatcher.appendTail(tempBuffer);
            mContent = tempBuffer.toString();
        }
    }


    /**
     * Extracts the Changepackage id value from  "&lt;ChangePackage id=\"%d\"/&gt;"
     * and maps it to another cp id .
     */
    private static void processChangePackage()
    throws IOException, Exception {
        // Only the first ChangePackage element is mapped, using the VIEWMEMBER map. Content
        // without one throws.
        Matcher changePackageMatcher = cpPattern.matcher(mContent);
        if(changePackageMatcher.find()){
            Integer cpId = Integer.parseInt(changePackageMatcher.group(2));
            //map the change package id
            Integer mappedCpId = importExportMgr.getCrossServerIDMap().
                                        getTargetIDMappedToSource(cpId, CylavanServerConstants.CylavanArtifact.VIEWMEMBER.getViewName());
           //$1 - will resolve to the first group(ChangePackage id=\")
            mContent = mContent.replaceFirst(cpPattern.pattern(),"$1" + mappedCpId + "$3");
        }
        else{//throw exception
            throw new IEMRuntimeException(Res.getString(Res.ERR_PROCESSING_CHANGEPACKAGE_CONTENT));
        }
    }


    /**
     * Maps the label or promotion state id held in the value of
     * &lt;ViewConfiguration type=\"..\" value=\"..\" /&gt;&lt;/B&gt;
     */
    private static void processViewConfiguration()
    throws IOException, Exception {
        // The element must be present even when its type is neither LABEL nor PROMOTION. In that
        // case it is left unchanged.
        Matcher vwConfigMatcher = vwConfigPattern.matcher(mContent);
        if(vwConfigMatcher.find()){
            //extract the value for type attribute
            Integer vwConfigType = Integer.parseInt(vwConfigMatcher.group(2));
            if(ViewConfigurationType.LABEL == vwConfigType){
                // The value is parsed as a double and truncated to an int, so "12.0" gives 12. The
                // mapped id is written back as a Double, so 30 becomes "30.0".
                Integer vwConfigValue = (int)Double.parseDouble(vwConfigMatcher.group(4));
                //map the label id
                Integer mappedLabelID = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource(vwConfigValue, CylavanServerConstants.CylavanArtifact.CONFIGLABEL.getViewName());
                //$1$2$3 keep everything up to the value attribute
                mContent = mContent.replaceFirst(vwConfigPattern.pattern(),
                        "$1$2$3" + new Double(mappedLabelID) + "$5$6");
            }
            // This is a separate if rather than an else, but one int type can equal at most one of
            // the two codes.
            if(ViewConfigurationType.PROMOTION == vwConfigType) {
                Integer vwConfigValue = (int)Double.parseDouble(vwConfigMatcher.group(4));
                //map the promotion state id
                Integer mappedPromotionStateId = importExportMgr.getCrossServerIDMap().
                        getTargetIDMappedToSource(vwConfigValue, CylavanServerConstants.CylavanArtifact.PROMOTIONSTATE.getViewName());
                mContent = mContent.replaceFirst(vwConfigPattern.pattern(),
                        "$1$2$3" + new Double(mappedPromotionStateId) + "$5$6");
            }
        }
        else{//throw exception
            throw new IEMRuntimeException(Res.getString(Res.ERR_PROCESSING_CHANGEPACKAGE_CONTENT));
        }
    }



    /**
     * Maps the project id and view id in content which looks like this
     *
     * "&lt;B C=\"20\" D=\"3\" &gt;"
     */
    private static void processServerInfo() {
        //project, view
        Matcher serverInfoMatcher = serverInfoPattern.matcher(mContent);
        // Only the first <B C=".." D=".." > header is mapped. Project ids use the PROJECT map and
        // view ids use the VIEW map.
        if(serverInfoMatcher.find()){
            String projectIDVal = serverInfoMatcher.group(2);
            String viewId = serverInfoMatcher.group(4);
            Integer mappedProjectId = -1;
            Integer mappedViewId = -1;
            try{
                if(projectIDVal != null) {
                    mappedProjectId = importExportMgr.getCrossServerIDMap().
                                        getTargetIDMappedToSource(Integer.parseInt
                                                (projectIDVal), CylavanServerConstants.CylavanArtifact.PROJECT.getViewName());
                }
                if(viewId != null) {
                    mappedViewId = importExportMgr.getCrossServerIDMap().
                                        getTargetIDMappedToSource(Integer.parseInt
                                                (viewId), CylavanServerConstants.CylavanArtifact.VIEW.getViewName());
                }
                mContent = mContent.replaceFirst(serverInfoPattern.pattern(),
                                "$1" + mappedProjectId + "$3" + mappedViewId + "$5");
            }catch(Throwable throwable){
                throw new IEMRuntimeException(throwable);
            }
        }
        else{
            //throw Exception
            throw new IEMRuntimeException(Res.getString(Res.ERR_PROCESSING_CHANGEPACKAGE_CONTENT));
        }
    }

    /**
     * Replaces the server guid held in the N attribute with the target server guid.
     */
    private static void processServerGUID(String targetServerGUID) {
        // The target GUID is placed into the replacement string as is, so it must not contain $ or
        // a backslash, which replaceFirst treats as replacement syntax.
        Matcher serverGUIDMatcher = serverGUIDPattern.matcher(mContent);
        if(serverGUIDMatcher.find()){
            mContent = mContent.replaceFirst(serverGUIDPattern.pattern(), "$1" + targetServerGUID + "$3");

        }
        else{
            //throw exception
            throw new IEMRuntimeException("Coauld not find server GUID  pattern");
        }
    }


    /**
     * Same steps as processServerInfo, applied to the K and L attributes: only the first match is
     * mapped, and a missing header throws.
     */
    private static void processVCMSessionHeader() {
        //K holds the project id and L the view id
        Matcher sessionHeaderMatcher = sessionHeaderPattern.matcher(mContent);
        if(sessionHeaderMatcher.find()){
            String projectIDVal = sessionHeaderMatcher.group(2);
            String viewId = sessionHeaderMatcher.group(4);
            Integer mappedProjectId = -1;
            Integer mappedViewId = -1;
            try{
                if(projectIDVal != null) {
                    mappedProjectId = importExportMgr.getCrossServerIDMap().
                            getTargetIDMappedToSource(Integer.parseInt
                                            (projectIDVal), CylavanServerConstants.CylavanArtifact.PROJECT.getViewName());
                }
                if(viewId != null) {
                    mappedViewId = importExportMgr.getCrossServerIDMap().
                            getTargetIDMappedToSource(Integer.parseInt
                                            (viewId), CylavanServerConstants.CylavanArtifact.VIEW.getViewName());
                }
                mContent = mContent.replaceFirst(sessionHeaderPattern.pattern(),
                        "$1" + mappedProjectId + "$3" + mappedViewId + "$5");
            }catch(Throwable throwable){
                // Lookup or parse failures, including ids beyond the int range, are rethrown
                // wrapped in IEMRuntimeException.
                throw new IEMRuntimeException(throwable);
            }
        }
        else{
            //throw Exception
            throw new IEMRuntimeException("Could not find session Header matcher pattern");
        }
    }


    /**
     * reads a file into a String
     *
     * @param file
     * @return
     * @throws IOException
     */
    public String readTextFile(File file) throws IOException {
        // Unlike the static passes, this is an instance method. The buffer is sized from the file
        // length cast to int and filled by a single read call.
        FileInputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        try {
            fis.read(buffer);
        } finally {
            // The finally block closes the stream even when read throws.
            fis.close();
        }
        // Use default character encoding
        return new String(buffer);
    }
}
