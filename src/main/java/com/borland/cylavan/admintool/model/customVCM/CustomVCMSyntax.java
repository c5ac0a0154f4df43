package com.borland.cylavan.admintool.model.customVCM;

/**
 *
 *
 * The syntax for custom.vcm.xml is:
 *
 *                         <custom-vcm version="x.x">
  // all custom VCM types defined by user
 *                              <definedCustomTypes>
 *                                   <customVCMType name="QA Sign-off" parent="...">
                            		<description></description>
                            		<allDifferenceTypes>
                            			<differenceType id="..."
                            			                mergeActionID="..." />
                            		</allDifferenceTypes>
                            		<includedItemTypes>
                            			<itemType>File</itemType>
                            		</includedItemTypes>
                            		<vcmOptions>
                            			<option name="AutoMergeProperties" value="true" />
                            			<option name="AutoMergeFiles" value="false"/>
                            			<option name="MatchFilesByName" value="false"/>
                            			<option name="TreatFileNamesAsCaseSensitive" value="true"/>
                            			<option name="IgnoreMergePoints" value="false"/>
                            			<option name="FixFloatingChildShares" value="false"/>
                            			<option name="BreakLocksAutomatically" value="false"/>
                            			<option name="LockSourceForDifference" value="false"/>
                            			<option name="LockTargetForDifference" value="false"/>
                            			<option name="StartWithMergePerspective" value="false"/>
                            		</vcmOptions>
                            		</customVCMType>
                            	 </definedCustomTypes>
  // list of views whose VCM lists should display Custom VCM types
                              <availableVCMTypes>
                                   <server name= IP [:port]>
                                       <project name="ProjName">
                                           <view name="ViewName">
                                               <orderedVCMTypes>
                                                   <vcmType id="..." />
                                               </orderedVCMTypes>
                                           </view>
                                       </project>
                                   </server>
                              </availableVCMTypes>
 *                      </custom-vcm>
 *
 */

public class CustomVCMSyntax
{
	/**
	 * Element and attribute names for custom.vcm.xml, laid out as shown above. The name attribute
	 * is shared by customVCMType, option, server, project and view.
	 */
	public static final String XML_ELEM_CUSTOM_VCM               = "custom-vcm";
	public static final String XML_ELEM_DEFINED_CUSTOM_TYPES     = "definedCustomTypes";
	/**
	 * Each customVCMType element holds one CustomVCMMergeType, with parent taken from
	 * MergeType.toInt().
	 */
	public static final String XML_ELEM_CUSTOM_VCM_TYPE          = "customVCMType";
	public static final String XML_ELEM_DESCRIPTION              = "description";
	public static final String XML_ELEM_ALL_DIFFERENCE_TYPES     = "allDifferenceTypes";
	public static final String XML_ELEM_DIFFERENCE_TYPE          = "differenceType";
	public static final String XML_ELEM_INCLUDED_ITEM_TYPES      = "includedItemTypes";
	public static final String XML_ELEM_ITEM_TYPE                = "itemType";
	public static final String XML_ELEM_VCM_OPTIONS              = "vcmOptions";
	/**
	 * The option name is one of the CustomVCMMergeType *_OPTION strings, and its value is true or
	 * false.
	 */
	public static final String XML_ELEM_OPTION                   = "option";
	public static final String XML_ELEM_AVAILABLE_VCM_TYPES      = "availableVCMTypes";
	public static final String XML_ELEM_SERVER                   = "server";
	public static final String XML_ELEM_PROJECT                  = "project";
	public static final String XML_ELEM_VIEW                     = "view";
	/**
	 * Each view entry lists its VCM types by id inside this element.
	 */
	public static final String XML_ELEM_ORDERED_VCM_TYPES        = "orderedVCMTypes";
	public static final String XML_ELEM_VCM_TYPE                 = "vcmType";
	public static final String XML_ATTR_NAME                     = "name";
	/**
	 * The id attribute is used on both differenceType and vcmType elements.
	 */
	public static final String XML_ATTR_ID                       = "id";
	public static final String XML_ATTR_PARENT                   = "parent";
	public static final String XML_ATTR_VALUE                    = "value";
	public static final String XML_ATTR_MERGE_ACTION_ID          = "mergeActionID";
	/**
	 * The version attribute is carried on the custom-vcm root element.
	 */
	public static final String XML_ATTR_VERSION                  = "version";

}
