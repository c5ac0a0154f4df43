/*
 * Holds a static, lazily built dictionary for the custom layout model. It resolves tag strings to
 * element types and attributes, tells which child element types each type may contain, and records
 * for every element type which attributes it accepts and whether each one is required. The first
 * call to any lookup except getChildTypes runs initDictionary, which fills the two tag maps and
 * then the per-type attribute tables before it sets the init flag. After that, callers read three
 * shared static tables: tag to type, tag to attribute, and type to a nested table of attribute
 * infos. getChildTypes needs no tables and answers from fixed branches.
 */
package com.borland.cylavan.gui.model.customlayout;

import com.borland.cylavan.gui.model.customlayout.ElementInfo.ElementAttribute;
import com.borland.cylavan.gui.model.customlayout.ElementInfo.ElementType;
import com.borland.cylavan.gui.util.Hashtable;

import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * This class contains a mapping of element types, and the attributes that contain
 * those types.
 */
class AttributeDictionary
{
    /**
     * Pattern used by getAttribInfo; MessageFormat puts the offending type in place of {0}, so the
     * message names the type that had no attribute table.
     */
    private static final String BAD_ELEMENT_FORMAT = "Bad element type: {0}";
    /**
     * Fixed message used by validateAttributeByType, whose exception text does not include the
     * type.
     */
    private static final String BAD_ELEMENT = "Bad element type";
    
    /**
     * Maps each attribute's toString() text to its ElementAttribute constant; filled by
     * initAttribTagMap and read by getAttribByTag.
     */
    static Hashtable m_AttribsByTags = new Hashtable();
    /**
     * Maps each element type's toString() text to its ElementType constant; filled by
     * initTypeTagMap and read by getTypeByTag.
     */
    static Hashtable m_TypesByTags   = new Hashtable();
    /**
     * Maps an ElementType to its own inner Hashtable, whose keys are ElementAttribute constants
     * and whose values are ElementAttributeInfo objects carrying the required flag; loadAttribs
     * builds one inner table per call.
     */
    static Hashtable m_AttribsByTypes = new Hashtable();
    /**
     * Set true only at the end of initDictionary, after all three tables are filled, and nothing
     * in this class resets it.
     */
    static boolean m_inited = false;

    /**
     * Obtain one of the element model types, given the tag name.
     */
    static ElementType getTypeByTag(final String tag)
    {
        // Lazy-load guard repeated in each table-reading method; without it a lookup would read
        // the still-empty maps and find no entry for any tag.
        if (!m_inited)
            initDictionary();

        // The key must match the type's toString() text exactly, because initTypeTagMap built the
        // keys that way; a tag with no entry gives no type back, which the caller has to handle.
        return (ElementType)m_TypesByTags.get(tag);
    }


    /**
     * Given an element type, return the child element types that it may contain.
     * @param type
     * @return an array of ElementTypes
     */
    static ElementType[] getChildTypes(ElementType type)
    {
        // Encodes the containment tree by reference comparison: FORM holds PROPERTYSHEET, which
        // holds PROPERTYPAGE, and pages and control groups hold the controls. CONTROLGROUP lists
        // itself, so groups can nest to any depth, while RADIO appears only under RADIOSET. This
        // method reads no table, so it does not trigger initialization. A new array is built on
        // every call, so callers may change the result without affecting later calls.
        if (type == ElementType.FORM)
            return new ElementType[]{ ElementType.PROPERTYSHEET };
        else if (type == ElementType.PROPERTYSHEET)
            return new ElementType[]{ ElementType.PROPERTYPAGE };
        else if (type == ElementType.PROPERTYPAGE || type == ElementType.CONTROLGROUP)
            return new ElementType[]
            {
                ElementType.CHECKBOX,
                ElementType.CONTROLGROUP,
                ElementType.DATETIME,
                ElementType.DATE,
                ElementType.DROPLIST,
                ElementType.EDIT,
                ElementType.IMAGE,
                ElementType.LABEL,
                ElementType.LISTBOX,
                ElementType.RADIOSET,
                ElementType.STATIC,
                ElementType.CONTENT,
                ElementType.BROWSEFILEBUTTON,
                ElementType.BROWSEFOLDERBUTTON,
                ElementType.RUNCOMMANDBUTTON,
                ElementType.APPROVALTASKS,
                ElementType.ATTACHMENTS,
                ElementType.EOLSETTINGS,
                ElementType.ITEMHISTORY,
                ElementType.ITEMLABELS,
                ElementType.ITEMLINKS,
                ElementType.ITEMREFERENCES,
                ElementType.PATHSETTINGS,
                ElementType.PROPERTYLIST,
                ElementType.TASKDEPENDENCIES,
                ElementType.TASKTIME,
                ElementType.TASKWORK,
                ElementType.TOBEREVIEWED,
                ElementType.USERLIST
            };
        else if (type == ElementType.RADIOSET)
            return new ElementType[]{ ElementType.RADIO };

        // Every other type, such as CHECKBOX or RADIO, is a leaf; it gets an empty array rather
        // than null, so callers can loop over the result without a null check.
        return new ElementType[0];
    }

    
    /**
     * Obtain one of the element model attributes, given the tag name.
     */
    static ElementAttribute getAttribByTag(final String tag)
    {
        // Same lazy guard as getTypeByTag; the tag is matched against each attribute's toString()
        // text as stored by initAttribTagMap.
        if (!m_inited)
            initDictionary();

        //  The tag map holds the attributes themselves, not attribute infos.
        return (ElementAttribute)m_AttribsByTags.get(tag);
    }


    /**
     * Return an array of valid attributes for this element type.
     */
    static ElementAttributeInfo[] getAttribInfo(final ElementType type)
    {
        // Initializes before reading, because m_AttribsByTypes stays empty until initTypeAttribMap
        // runs.
        if (!m_inited)
            initDictionary();

        // The inner table for this type holds an entry for each of its attributes, required and
        // optional alike.
        Hashtable attribTable = (Hashtable)m_AttribsByTypes.get(type);
        // Every type registered in initTypeTagMap also gets a table in initTypeAttribMap, so this
        // branch is reached only for a type outside that set; the message then reads "Bad element
        // type: " followed by that type's text.
        if (attribTable == null)
            throw new RuntimeException(MessageFormat.format(BAD_ELEMENT_FORMAT, new Object[]{type}));

        //  Convert it to an array.
        int i = 0;
        // Sized from the table so that the loop below fills one slot per key; CHECKBOX, for
        // example, has 8 required and 7 optional attributes, all distinct, which gives a length of
        // 15.
        ElementAttributeInfo[] attribs = new ElementAttributeInfo[attribTable.size()];
        // The array order comes from the table's key enumeration and nothing here sorts it, so
        // callers that need required attributes first must sort or filter the result themselves.
        Enumeration keys = attribTable.keys();
        // Each key is looked up again to get its value; the cast holds because loadAttribs stores
        // only ElementAttributeInfo values in these inner tables.
        while(keys.hasMoreElements())
            attribs[i++] = (ElementAttributeInfo)attribTable.get(keys.nextElement());

        // A new array is built on each call, so changing its slots does not change the dictionary.
        return attribs;
    }

    
    /**
     * @param type
     * @param attrib
     * @return boolean true if the given attribute is allowed in the given element type
     */
    static boolean validateAttributeByType(final ElementType type, final ElementAttribute attrib)
    {
        // Same lazy guard; before initialization the per-type lookup below would find no table and
        // throw for every type.
        if (!m_inited)
            initDictionary();

        // Uses the same inner table as getAttribInfo, but only checks for membership: required and
        // optional attributes both count as allowed, and the required flag is not read.
        Hashtable attribTable = (Hashtable)m_AttribsByTypes.get(type);
        // Unlike getAttribInfo, this message does not name the type.
        if (attribTable == null)
            throw new RuntimeException(BAD_ELEMENT);

        // An attribute is allowed when its entry exists. For example, CAPTION on LABEL gives true
        // because LABEL lists it as optional, while PROPERTY on LABEL gives false because LABEL
        // lists it neither as required nor as optional.
        return attribTable.get(attrib) != null;
    }


    /*****************************************************************
     * Initialization methods - load the maps
     *****************************************************************/
    private static void initDictionary()
    {
        // Each load fills its own table from fixed arrays, so none of them depends on another's
        // result.
        initTypeTagMap();
        initAttribTagMap();
        initTypeAttribMap();
        // Set last, so the guard in the lookup methods keeps calling this method until every table
        // is complete; if a load threw, the flag stays false and the next lookup starts the whole
        // load again.
        m_inited = true;
    }
    

    /**
     * Registers each element type under its own toString() text, which is the tag name
     * getTypeByTag accepts.
     */
    private static void initTypeTagMap()
    {
        // This list is the set of types getTypeByTag can resolve; a new ElementType needs an entry
        // here to be found by tag, and a loadAttribs call in initTypeAttribMap so that the
        // attribute lookups do not throw for it.
        final ElementType[] types = new ElementType[]
        {
            ElementType.FORM,
            ElementType.PROPERTYSHEET,
            ElementType.PROPERTYPAGE,
            ElementType.CHECKBOX,
            ElementType.CONTROLGROUP,
            ElementType.DATETIME,
            ElementType.DATE,
            ElementType.DROPLIST,
            ElementType.EDIT,
            ElementType.IMAGE,
            ElementType.LABEL,
            ElementType.LISTBOX,
            ElementType.RADIO,
            ElementType.RADIOSET,
            ElementType.STATIC,
            ElementType.CONTENT,
            ElementType.BROWSEFILEBUTTON,
            ElementType.BROWSEFOLDERBUTTON,
            ElementType.RUNCOMMANDBUTTON,
            ElementType.APPROVALTASKS,
            ElementType.ATTACHMENTS,
            ElementType.EOLSETTINGS,
            ElementType.ITEMHISTORY,
            ElementType.ITEMLABELS,
            ElementType.ITEMLINKS,
            ElementType.ITEMREFERENCES,
            ElementType.PATHSETTINGS,
            ElementType.PROPERTYLIST,
            ElementType.TASKDEPENDENCIES,
            ElementType.TASKTIME,
            ElementType.TASKWORK,
            ElementType.TOBEREVIEWED,
            ElementType.USERLIST
        };
        
        // The value stored is the constant itself, so a type found by tag is the same instance
        // that getChildTypes compares with ==.
        for (int i=0; i<types.length; i++)
            m_TypesByTags.put(types[i].toString(), types[i]);
    }
    

    /**
     * Registers each attribute under its own toString() text, which is the name getAttribByTag
     * accepts.
     */
    private static void initAttribTagMap()
    {
        // Only attributes in this list can be resolved from a tag string; the per-type tables
        // built in initTypeAttribMap are keyed by constant and do not read this map.
        ElementAttribute[] attribs = new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT,
            ElementAttribute.TEXT_ALIGN,
            ElementAttribute.CAPTION,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.ACCESSKEY,
            ElementAttribute.TOOLTIP,
            ElementAttribute.CHECKED,
            ElementAttribute.UNCHECKED,
            ElementAttribute.HEIGHTEX,
            ElementAttribute.SORT,
            ElementAttribute.MULTI_LINE,
            ElementAttribute.CONTROL,
            ElementAttribute.POSITION,
            ElementAttribute.ROWS,
            ElementAttribute.COLUMNS,
            ElementAttribute.H_ALIGN,
            ElementAttribute.V_ALIGN,
            ElementAttribute.VALUE,
            ElementAttribute.BORDER,
            ElementAttribute.LENGTHPROPERTY,
            ElementAttribute.SIZABLE
        };
        
        // Each attribute is keyed by its own text, so the name a caller passes must match that
        // text exactly.
        for (int i=0; i<attribs.length; i++)
            m_AttribsByTags.put(attribs[i].toString(), attribs[i]);
    }

    
    /**
     * This is where the relationship is established between an element type
     * and its required and optional attributes.
     */
    private static void initTypeAttribMap()
    {
        // In each loadAttribs call the first array lists required attributes and the second
        // optional ones; CHECKBOX is the only type that requires CHECKED and UNCHECKED.
        loadAttribs(ElementType.CHECKBOX,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT,
            ElementAttribute.CHECKED,
            ElementAttribute.UNCHECKED
        },
        new ElementAttribute[]
        {
            ElementAttribute.TEXT_ALIGN,
            ElementAttribute.CAPTION,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.ACCESSKEY,
            ElementAttribute.TOOLTIP
        });

        // DATETIME and DATE get identical sets: six required layout and binding attributes and
        // four optional ones.
        loadAttribs(ElementType.DATETIME,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        loadAttribs(ElementType.DATE,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        // DROPLIST also requires HEIGHTEX and, like LISTBOX, may take SORT.
        loadAttribs(ElementType.DROPLIST,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT,
            ElementAttribute.HEIGHTEX
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP,
            ElementAttribute.SORT
        });

        // EDIT is the only type that may take MULTI_LINE.
        loadAttribs(ElementType.EDIT,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.TEXT_ALIGN,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP,
            ElementAttribute.MULTI_LINE
        });
        
        // LABEL requires neither PROPERTY nor TABINDEX, but it does require CONTROL and POSITION.
        loadAttribs(ElementType.LABEL,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT,
            ElementAttribute.CONTROL,
            ElementAttribute.POSITION
        },
        new ElementAttribute[]
        {
            ElementAttribute.TEXT_ALIGN,
            ElementAttribute.CAPTION,
            ElementAttribute.ACCESSKEY,
            ElementAttribute.TOOLTIP
        });

        loadAttribs(ElementType.LISTBOX,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP,
            ElementAttribute.SORT
        });

        // RADIO requires VALUE and lists no PROPERTY, while its parent RADIOSET (see
        // getChildTypes) requires PROPERTY.
        loadAttribs(ElementType.RADIO,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.VALUE,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.CAPTION,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.ACCESSKEY,
            ElementAttribute.TOOLTIP
        });

        // RADIOSET may take ROWS, COLUMNS, the two alignments and BORDER, and RADIOSET is the only
        // type that allows ROWS and COLUMNS.
        loadAttribs(ElementType.RADIOSET,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.TEXT_ALIGN,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.ROWS,
            ElementAttribute.COLUMNS,
            ElementAttribute.H_ALIGN,
            ElementAttribute.V_ALIGN,
            ElementAttribute.BORDER
        });

        // STATIC lists PROPERTY as optional rather than required.
        loadAttribs(ElementType.STATIC,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.CAPTION,
            ElementAttribute.PROPERTY,
            ElementAttribute.TEXT_ALIGN,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TOOLTIP
        });
        
        // CONTENT is the only type that requires AUTO_MOVE and AUTO_SIZE; every other type lists
        // them as optional or leaves them out.
        loadAttribs(ElementType.CONTENT,
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.HEIGHT,
            ElementAttribute.LEFT,
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.WIDTH
        },
        new ElementAttribute[]
        {
            ElementAttribute.TABINDEX
        });

        // The three button types (file, folder and run-command) get identical sets, with CAPTION
        // and ACCESSKEY as options.
        loadAttribs(ElementType.BROWSEFILEBUTTON,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.CAPTION,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.ACCESSKEY,
            ElementAttribute.TOOLTIP
        });

        loadAttribs(ElementType.BROWSEFOLDERBUTTON,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.CAPTION,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.ACCESSKEY,
            ElementAttribute.TOOLTIP
        });

        loadAttribs(ElementType.RUNCOMMANDBUTTON,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.CAPTION,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.ACCESSKEY,
            ElementAttribute.TOOLTIP
        });

        // APPROVALTASKS through TOBEREVIEWED share one pattern: NAME, TOP, LEFT, WIDTH and HEIGHT
        // are required, and AUTO_MOVE, AUTO_SIZE, TABINDEX and TOOLTIP are optional.
        loadAttribs(ElementType.APPROVALTASKS,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });

        
        loadAttribs(ElementType.ATTACHMENTS,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        loadAttribs(ElementType.EOLSETTINGS,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        loadAttribs(ElementType.ITEMHISTORY,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        loadAttribs(ElementType.ITEMLABELS,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        loadAttribs(ElementType.ITEMLINKS,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        loadAttribs(ElementType.ITEMREFERENCES,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        loadAttribs(ElementType.PATHSETTINGS,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });

        // PROPERTYLIST differs from that shared pattern only by a fifth optional attribute with
        // its own name.
        loadAttribs(ElementType.PROPERTYLIST,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP,
            ElementAttribute.PROPERTYLIST
       });

        loadAttribs(ElementType.TASKDEPENDENCIES,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });

        loadAttribs(ElementType.TASKTIME,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });

        loadAttribs(ElementType.TASKWORK,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });

        loadAttribs(ElementType.TOBEREVIEWED,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });

        // USERLIST requires LENGTHPROPERTY as well as PROPERTY.
        loadAttribs(ElementType.USERLIST,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.PROPERTY,
            ElementAttribute.LENGTHPROPERTY,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.TABINDEX,
            ElementAttribute.TOOLTIP
        });
        
        // CONTROLGROUP may take the alignment and border options that RADIOSET has, but not
        // TABINDEX or TOOLTIP.
        loadAttribs(ElementType.CONTROLGROUP,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.H_ALIGN,
            ElementAttribute.V_ALIGN,
            ElementAttribute.BORDER
        });
        
        // FORM, the root of the tree, has no TOP or LEFT; it requires NAME, its size and CAPTION,
        // and may take SIZABLE.
        loadAttribs(ElementType.FORM,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT,
            ElementAttribute.CAPTION
        },
        new ElementAttribute[]
        {
            ElementAttribute.SIZABLE
        });
        
        // PROPERTYSHEET has an empty optional list and no NAME; it still gets a table, so
        // validating NAME on it returns false rather than throwing.
        loadAttribs(ElementType.PROPERTYSHEET,
        new ElementAttribute[]
        {
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT,
            ElementAttribute.POSITION
        },
        new ElementAttribute[]
        {
        });
        
        // PROPERTYPAGE requires NAME, CAPTION and its size, but not TOP or LEFT.
        loadAttribs(ElementType.PROPERTYPAGE,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.CAPTION,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.TOOLTIP
        });


        // IMAGE is the only type that requires IMAGEDATA and CONTENT_TYPE.
        loadAttribs(ElementType.IMAGE,
        new ElementAttribute[]
        {
            ElementAttribute.NAME,
            ElementAttribute.IMAGEDATA,
            ElementAttribute.CONTENT_TYPE,
            ElementAttribute.TOP,
            ElementAttribute.LEFT,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        },
        new ElementAttribute[]
        {
            ElementAttribute.TOOLTIP,
            ElementAttribute.AUTO_SIZE,
            ElementAttribute.AUTO_MOVE,
            ElementAttribute.WIDTH,
            ElementAttribute.HEIGHT
        });
    }


    /**
     * Builds one inner table per type from two arrays: the flag passed to ElementAttributeInfo is
     * true for every entry of the required array and false for every entry of the optional array.
     * Either array may be empty, as the optional one is for PROPERTYSHEET.
     */
    private static void loadAttribs(ElementType type, ElementAttribute[] required, ElementAttribute[] optional)
    {
        // A fresh table on each call, so no two types share an inner table.
        Hashtable attribTable = new Hashtable();

        ElementAttributeInfo attribInfo;
        // Required entries go in first; the optional entries follow in the next loop.
        for (int i=0; i<required.length; i++)
        {
            attribInfo = new ElementAttributeInfo(required[i], true);
            attribTable.put(required[i], attribInfo);
        }

        for (int i=0; i<optional.length; i++)
        {
            attribInfo = new ElementAttributeInfo(optional[i], false);
            attribTable.put(optional[i], attribInfo);
        }

        // Stored under the type constant, which is the key getAttribInfo and
        // validateAttributeByType use to find this table.
        m_AttribsByTypes.put(type, attribTable);
    }
}
