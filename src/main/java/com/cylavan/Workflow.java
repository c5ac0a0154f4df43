/*
 * Loads state-machine rules for one item type from XML and answers questions about them: which
 * states an item may move to, who may act, which fields are required, hidden or disabled, and
 * which values get filled in automatically. Each Step stands for one code of the type's enumerated
 * workflow property and holds a list of Rule objects that its methods filter by subclass.
 * loadFromFile builds the steps and rules, the fromFile overloads register the result on a server
 * type, project or view, and verifyIsAuthorized and verifyCanSetPropertyValue throw a
 * CommandExceptionEx when a change breaks the rules. WebCacheWorkflow and WebCacheStep forward
 * each call to the live objects and wrap what comes back in proxies bound to an
 * ArtifactCacheManager context. Steps are shared by every item of the type, so per-item state
 * lives only in each Step's m_assignedProperties table, which unbind clears.
 */
package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Object that contains CylaVan work flow information related to a ViewMember or describes allowed operations for a CylaVan type/sub-type relationship.
 *
 */
public final class Workflow {

  /**
   *  Object that wraps the Workflow class for access through an ArtifactCacheManager context.
   *
   */
  public static final class WebCacheWorkflow {
    /**
     * The live workflow that every method of this wrapper delegates to; the wrapper keeps no copy
     * of its steps, so each call sees the live step list as it is at that moment.
     */
    private Workflow m_wrkflw;
    /**
     * Context passed to every proxy and WebCacheStep this wrapper creates, so all objects handed
     * out by one wrapper belong to the same cache context.
     */
    private ArtifactCacheManager.Context m_cntxt;
    /**
     * Package-private, so wrappers are created only by code in this package; both references are
     * stored as given without any check.
     */
    WebCacheWorkflow(final Workflow _Wrkflw, final ArtifactCacheManager.Context _Cntxt) {
      m_wrkflw = _Wrkflw;
      m_cntxt  = _Cntxt;
    }

    /**
     * @param _ViewWC View for which the workflows of the StarFlow Extensions project are loaded, if that project exists
     */
    public static void fromStarFlowExtensions(View.WebCacheView _ViewWC) {
      // The null check runs before the unwrap because the next line reads m_liveObject from the
      // argument and casts it to the live View that the static loader needs.
      if (_ViewWC == null) { Assert.nullArgument("View.WebCacheView"); } // $NON-NLS-1$
      Workflow.fromStarFlowExtensions((View)_ViewWC.m_liveObject);
    }
    /**
     * @param _VmemWC ViewMember.WebCacheViewMember
     */
    public boolean canUpdate(ViewMember.WebCacheViewMember _VmemWC) {
      // The cached member is unwrapped to its live ViewMember through m_liveObject; the answer
      // comes straight from the live Workflow.canUpdate.
      if (_VmemWC == null) { Assert.nullArgument("ViewMember.WebCacheViewMember"); } // $NON-NLS-1$
      return m_wrkflw.canUpdate((ViewMember)_VmemWC.m_liveObject);
    }

    /**
     * @param _VmemWC ViewMember.WebCacheViewMember
     */
    public Step.WebCacheStep getCurrentStep(ViewMember.WebCacheViewMember _VmemWC) {
      if (_VmemWC == null) {
        Assert.nullArgument("ViewMember.WebCacheViewMember"); // $NON-NLS-1$
      }
      // The live lookup returns null when the member has no workflow value or no step matches its
      // code; that null is passed on instead of being wrapped.
      Step stp = m_wrkflw.getCurrentStep((ViewMember)_VmemWC.m_liveObject);
      if (stp == null) { return null; }
      return new Step.WebCacheStep(stp, m_cntxt);
    }
    /**
     * The live starting step is element zero of the step list, which loadFromFile fills with the
     * StartingStep before it reads any step element.
     */
    public Step.WebCacheStep getStartingStep() {
      Step stp = m_wrkflw.getStartingStep();
      if (stp == null) { return null; }
      return new Step.WebCacheStep(stp, m_cntxt);
    }
    public Step.WebCacheStep[] getSteps() {
      // A fresh WebCacheStep is built for each step on every call, so wrappers from two calls are
      // distinct objects even when they wrap the same live step.
      Step[] all = m_wrkflw.getSteps();
      Step.WebCacheStep[] allWC = new Step.WebCacheStep[all.length];
      for (int i = 0; i < all.length; i++) { allWC[i] = new Step.WebCacheStep(all[i], m_cntxt); }
      return allWC;
    }
    public String getVersion() { return m_wrkflw.getVersion(); }
    public boolean isDisabled() { return m_wrkflw.isDisabled(); }
    public ViewMember.Type.WebCacheViewMemberType getType() {
      // The live getType needs the server cache to be set; its result is turned into a proxy for
      // this wrapper's context and cast to the cached item-type class.
      return (ViewMember.Type.WebCacheViewMemberType)m_wrkflw.getType().getProxy(m_cntxt);
    }
    public EnumeratedProperty.WebCacheEnumeratedProperty getWorkflowProperty() {
      // Same pattern as getType: the live enumerated workflow property is resolved by ID through
      // the type and returned as a proxy for this context.
      return (EnumeratedProperty.WebCacheEnumeratedProperty)m_wrkflw.getWorkflowProperty().getProxy(m_cntxt);
    }
  }

  /**
   * One state of the workflow, identified only by the integer code of an enumerated value of the
   * workflow property. A Step is shared by all items of the workflow's type, so its answers depend
   * on the item passed in, and the only per-item data it keeps is the table of values its rules
   * assigned to each item.
   */
  public static class Step {

    /**
     * Cache-side twin of Step: each method unwraps cached arguments to live objects, calls the
     * live step and wraps live results as proxies for the stored context.
     */
    public static final class WebCacheStep {
      private Step m_step;
      private ArtifactCacheManager.Context m_cntxt;
      WebCacheStep(final Step _Step, final ArtifactCacheManager.Context _Cntxt) {
        m_step   = _Step;
        m_cntxt  = _Cntxt;
      }

      /**
       * Access lists are built by the live step as collections, then copied into an array and each
       * Property is converted to a proxy of the stored context.
       */
      public Property.WebCacheProperty[] getAccessDeniedProperties(ViewMember.WebCacheViewMember _VmemWC) {
        if (_VmemWC == null) { Assert.nullArgument("ViewMember.WebCacheViewMember"); } // $NON-NLS-1$
        PropertyCollection denied = m_step.getAccessDeniedProperties((ViewMember)_VmemWC.m_liveObject);
        // The array is sized from the collection so toArray fills it in place; the result has one
        // entry per denied property and is empty when the member is in this step already.
        Property[] props = (Property[])denied.toArray(new Property[denied.size()]);
        Property.WebCacheProperty[] propsWC = new Property.WebCacheProperty[props.length];
        for (int i = 0; i < props.length; i++) {
          propsWC[i] = props[i].getProxy(m_cntxt);
        }
        return propsWC;
      }
      public Property.WebCacheProperty[] getAccessGrantedProperties(ViewMember.WebCacheViewMember _VmemWC) {
        if (_VmemWC == null) { Assert.nullArgument("ViewMember.WebCacheViewMember"); } // $NON-NLS-1$
        // Same conversion as the denied list, applied to the properties the live step reports
        // through its AccessGrantedProperty rules.
        PropertyCollection granted = m_step.getAccessGrantedProperties((ViewMember)_VmemWC.m_liveObject);
        Property[] props = (Property[])granted.toArray(new Property[granted.size()]);
        Property.WebCacheProperty[] propsWC = new Property.WebCacheProperty[props.length];
        for (int i = 0; i < props.length; i++) {
          propsWC[i] = props[i].getProxy(m_cntxt);
        }
        return propsWC;
      }
      // NOTE: if _ResolveReferences = false then reference tokens are returned unresolved
      public Object getAssignableValue(Property.WebCacheProperty _PropWC, Object _Source, Property.WebCacheProperty _TargetWC, boolean _ResolveReferences) {
        // Missing property or target gives null here without reaching the live step, unlike the
        // member-based methods above, which report a null argument through Assert.
        if (_PropWC == null || _TargetWC == null) { return null; } // $NON-NLS-1$
        // The live step looks up the assignment list for the source property and the source value
        // and returns either a resolved object or, when resolving is off, the raw token text.
        Object value = m_step.getAssignableValue(_PropWC.m_property, _Source, _TargetWC.m_property, _ResolveReferences);
        // A User result can come from the "<current user>" token or from a user named in the XML;
        // asking again without resolving returns the raw text, which is the only way to tell the
        // two apart here.
        if (value instanceof User) {
          // "<current user>" resolves to the cache's own logon, so the context's user stands for it.
          value = "<current user>".equals(m_step.getAssignableValue(_PropWC.m_property, _Source, _TargetWC.m_property, false)) //$NON-NLS-1$
              ? (Object)m_cntxt.getUser() : ((User)value).getProxy(m_cntxt);
        } else if (value instanceof Label) {
          // Labels are proxied like users; strings, numbers, dates, enumerated values and arrays
          // of them pass through unchanged.
          value = ((Label)value).getProxy(m_cntxt);
        }
        return value;
      }
      public Property.WebCacheProperty[] getInitializedProperties(ViewMember.WebCacheViewMember _VmemWC) {
        // A null member yields an empty array instead of an Assert call, so callers can pass an
        // unbound member without a check.
        if (_VmemWC == null) { return new Property.WebCacheProperty[0]; }
        // Initialized properties are those recorded for this very member by earlier initialize or
        // dynamicDefaults calls on the live step.
        PropertyCollection initialized = m_step.getInitializedProperties((ViewMember)_VmemWC.m_liveObject);
        Property[] props = (Property[])initialized.toArray(new Property[initialized.size()]);
        Property.WebCacheProperty[] propsWC = new Property.WebCacheProperty[props.length];
        for (int i = 0; i < props.length; i++) {
          propsWC[i] = props[i].getProxy(m_cntxt);
        }
        return propsWC;
      }
      public WebCacheStep[] getNextSteps(ViewMember.WebCacheViewMember _VmemWC) {
        // No member means no transitions, so the empty array comes back without asking the live
        // step.
        if (_VmemWC == null) { return new WebCacheStep[0]; } // $NON-NLS-1$
        // The live step maps each permitted transition code to the step of the same code; each one
        // found is wrapped with this context below.
        Step[] nextSteps = m_step.getNextSteps((ViewMember)_VmemWC.m_liveObject);
        WebCacheStep[] nextStepsWC = new WebCacheStep[nextSteps.length];
        for (int i = 0; i < nextSteps.length; i++) {
          nextStepsWC[i] = new WebCacheStep(nextSteps[i], m_cntxt);
        }
        return nextStepsWC;
      }
      public EnumeratedValue[] getPermittedStateTransitions(ViewMember.WebCacheViewMember _VmemWC) {
        if (_VmemWC == null) { return new EnumeratedValue[0]; } // $NON-NLS-1$
        // EnumeratedValue objects are returned as the live step gives them, without any proxy
        // conversion.
        return m_step.getPermittedStateTransitions((ViewMember)_VmemWC.m_liveObject);
      }
      public User.WebCacheUser[] getPermittedUsers(ViewMember.WebCacheViewMember _VmemWC, ObjectProperty.WebCacheObjectProperty _PropWC) {
        // Both arguments are needed because the live step filters rules by the property's ID and
        // by the member's view and project; either one missing gives an empty array.
        if (_VmemWC == null || _PropWC == null) { return new User.WebCacheUser[0]; } // $NON-NLS-1$ // $NON-NLS-2$
        User[] users = m_step.getPermittedUsers((ViewMember)_VmemWC.m_liveObject, (ObjectProperty)_PropWC.m_property);
        User.WebCacheUser[] usersWC = new User.WebCacheUser[users.length];
        for (int i = 0; i < users.length; i++) {
          // Each live user is proxied for this context and cast to the cached user class.
          usersWC[i] = (User.WebCacheUser)users[i].getProxy(m_cntxt);
        }
        return usersWC;
      }
      public Property.WebCacheProperty[] getRequiredProperties() {
        // This overload ignores any member: it lists every property named by a RequiredProperty
        // rule of the step, whether set or not.
        PropertyCollection required = m_step.getRequiredProperties();
        Property[] props = (Property[])required.toArray(new Property[required.size()]);
        Property.WebCacheProperty[] propsWC = new Property.WebCacheProperty[props.length];
        for (int i = 0; i < props.length; i++) {
          propsWC[i] = props[i].getProxy(m_cntxt);
        }
        return propsWC;
      }
      public Property.WebCacheProperty[] getRequiredProperties(ViewMember.WebCacheViewMember _VmemWC) {
        if (_VmemWC == null) { return new Property.WebCacheProperty[0]; } // $NON-NLS-1$
        // This overload lists only the required properties that this member still leaves unset,
        // and nothing at all when the member already sits in this step.
        PropertyCollection required = m_step.getRequiredProperties((ViewMember)_VmemWC.m_liveObject);
        Property[] props = (Property[])required.toArray(new Property[required.size()]);
        Property.WebCacheProperty[] propsWC = new Property.WebCacheProperty[props.length];
        for (int i = 0; i < props.length; i++) {
          propsWC[i] = props[i].getProxy(m_cntxt);
        }
        return propsWC;
      }
      public EnumeratedValue[] getSelectableValues(Property.WebCacheProperty _PropWC, Object _Source, EnumeratedProperty.WebCacheEnumeratedProperty _TargetWC) {
        if (_PropWC == null || _TargetWC == null) { return new EnumeratedValue[0]; } // $NON-NLS-1$
        // The live step turns the source into a lookup key by testing for live User and Label
        // classes, so cached wrappers must be swapped for their live objects first or the key
        // would fall back to "<otherwise>".
        if (_Source instanceof User.WebCacheUser) {
          _Source = ((User.WebCacheUser)_Source).m_liveObject;
        } else if (_Source instanceof Label.WebCacheLabel) {
          _Source = ((Label.WebCacheLabel)_Source).m_liveObject;
        }
        // The live method collects the codes of matching enumeration limits and returns them in
        // the target's own sort order.
        return m_step.getSelectableValues(_PropWC.m_property, _Source, (EnumeratedProperty)_TargetWC.m_property);
      }
      public Property.WebCacheProperty[] getSourceProperties() {
        // Source properties are those that own a dynamic-defaults rule in this step; the live step
        // caches the list after the first call.
        PropertyCollection sources = m_step.getSourceProperties();
        Property[] props = (Property[])sources.toArray(new Property[sources.size()]);
        Property.WebCacheProperty[] propsWC = new Property.WebCacheProperty[props.length];
        for (int i = 0; i < props.length; i++) {
          propsWC[i] = props[i].getProxy(m_cntxt);
        }
        return propsWC;
      }
      public Property.WebCacheProperty[] getTargetProperties(Property.WebCacheProperty _PropWC, Object _Source) {
        if (_PropWC == null) { return new Property.WebCacheProperty[0]; } // $NON-NLS-1$
        // The source is passed without unwrapping, and the live step keys its cache on that exact
        // object.
        PropertyCollection targets = m_step.getTargetProperties(_PropWC.m_property, _Source);
        Property[] props = (Property[])targets.toArray(new Property[targets.size()]);
        Property.WebCacheProperty[] propsWC = new Property.WebCacheProperty[props.length];
        for (int i = 0; i < props.length; i++) {
          propsWC[i] = props[i].getProxy(m_cntxt);
        }
        return propsWC;
      }
      public EnumeratedValue getValue() {
        return m_step.getValue();
      }
      public boolean includeSelectedValue(Property.WebCacheProperty _PropWC, Object _Source, EnumeratedProperty.WebCacheEnumeratedProperty _TargetWC) {
        // Missing arguments give false, matching the live default when no enumeration limit
        // applies.
        if (_PropWC == null || _TargetWC == null) { return false; }
        // Unwrapped for the same reason as in getSelectableValues: the live key derivation only
        // knows live User and Label objects.
        if (_Source instanceof User.WebCacheUser) {
          _Source = ((User.WebCacheUser)_Source).m_liveObject;
        } else if (_Source instanceof Label.WebCacheLabel) {
          _Source = ((Label.WebCacheLabel)_Source).m_liveObject;
        }
        return m_step.includeSelectedValue(_PropWC.m_property, _Source, (EnumeratedProperty)_TargetWC.m_property);
      }
      public boolean isAuthorized(ViewMember.WebCacheViewMember _VmemWC) {
        if (_VmemWC == null) { return false; } // $NON-NLS-1$
        // The user checked is the one from the cache context's getUserEx, not the server's
        // logged-in user that the live single-argument isAuthorized would take.
        return m_step.isAuthorized((ViewMember)_VmemWC.m_liveObject, m_cntxt.getUserEx());
      }
    }

    /**
     * Back reference used to reach the workflow's type ID, its workflow property, its step list
     * and its workflow-level rules.
     */
    private Workflow m_workflow;
    /**
     * Only the code is stored; getValue looks up the EnumeratedValue through the workflow property
     * on every call, so the Step never holds a value object.
     */
    private int m_value;
    /**
     * All rules of this step in the order the loader added them: context limits first, then
     * initializations, authorizations, required, disabled and hidden fields, case rules, next
     * steps and dynamic defaults.
     */
    private Vector m_rules = new Vector();

    //A Step is not associated with an individual ViewMember or Resource
    //It is constant across all Resources and ViewMembers therefore
    //We need to store the assigned Properites per Resource
    private Hashtable m_assignedProperties = new Hashtable();
    /**
     * Lazily built by the no-argument getRequiredProperties; addRule does not reset it, so the
     * list reflects the rules present at the first call.
     */
    private PropertyCollection m_requiredProperties;

    /**
     * Lazily built by getSourceProperties with the same first-call behaviour as
     * m_requiredProperties.
     */
    private PropertyCollection m_sourceProperties;
    /**
     * Two-level cache for getTargetProperties: source property to a table from source object to
     * the read-only result collection.
     */
    private Hashtable m_targetProperties;

    /**
     * The value must not be null because its code is read here; the step keeps the code and not
     * the value object.
     */
    Step(Workflow _Workflow, EnumeratedValue _Value) {
      m_workflow = _Workflow;
      m_value = _Value.getCode();
      m_targetProperties = new Hashtable();
    }
    /**
     * Package-private; the loader calls it while building the step, before the step is used.
     */
    void addRule(Rule _Rule) {
      m_rules.add(_Rule);
    }
    /**
     * Appends in the vector's order, which matters because getPermittedStateTransitionsEx takes
     * the first matching rule.
     */
    void addRules(Vector _Rules) {
      m_rules.addAll(_Rules);
    }
    public EnumeratedValue getValue() {
      // Resolving by code through the workflow property means this call needs the workflow's
      // server cache to be set.
      return m_workflow.getWorkflowProperty().findValue(m_value);
    }
    public PropertyCollection getRequiredProperties(ViewMember _Resource) {
      // A member of another type, or none at all, has no required properties in this workflow, so
      // an empty collection comes back.
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return new PropertyCollection();
      }
      // The workflow property holds an array of enumerated values; only its first element counts
      // as the member's current state, and an empty array means no state.
      EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(m_workflow.getWorkflowProperty());
      EnumeratedValue eValue = wfValue.length > 0 ? wfValue[0] : null;
      // When the member already sits in this step nothing is reported, so the list only describes
      // what a move into this step would still need.
      if (eValue != null && m_value == eValue.getCode()) { return new PropertyCollection(); }
      //NOTE: return the Required Properties that are not yet set
      Hashtable required = new Hashtable();
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof RequiredProperty) {
          RequiredProperty reqProp = (RequiredProperty)rule;
          // isRequired treats null, empty text, -1 for object properties and the unset date
          // markers as missing.
          if (reqProp.isRequired(_Resource)) {
            required.put(reqProp.getProperty(), reqProp.getProperty());
          }
        }
      }
      PropertyCollection props = new PropertyCollection();
      // The second argument false is passed to addAll as given; the collection is then made
      // read-only so callers cannot change it.
      props.addAll(required.keySet(), false);
      props.setReadOnly(true);
      return props;
    }
    /**
     * Returns true at the first RequiredProperty still unset, with the same type and current-step
     * guards as getRequiredProperties; canUpdate is its caller.
     */
    private boolean isRequired(ViewMember _Resource) {
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return false;
      }
      EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(m_workflow.getWorkflowProperty());
      EnumeratedValue eValue = wfValue.length > 0 ? wfValue[0] : null;
      if (eValue != null && m_value == eValue.getCode()) { return false; }
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof RequiredProperty) {
          RequiredProperty p = ((RequiredProperty)rule);
          if (p.isRequired(_Resource)) {
            return true;
          }
        }
      }
      return false;
    }
    /**
     * Built once from every RequiredProperty rule, regardless of any member's values, and then
     * served from m_requiredProperties.
     */
    public PropertyCollection getRequiredProperties() {
      if (m_requiredProperties == null) {
        Hashtable required = new Hashtable();
        for (int i = 0; i < m_rules.size(); i++) {
          Rule rule = (Rule)m_rules.get(i);
          if (rule instanceof RequiredProperty) {
            RequiredProperty reqProp = (RequiredProperty)rule;
            required.put(reqProp.getProperty(), reqProp.getProperty());
          }
        }
        PropertyCollection props = new PropertyCollection();
        props.addAll(required.keySet(), false);
        props.setReadOnly(true);
        m_requiredProperties = props;
      }
      return m_requiredProperties;
    }

    /**
     * Reports whether any value this step recorded for the resource differs from the resource's
     * current value, so a caller can tell that earlier automatic assignments no longer hold.
     * Example: if initialize recorded a value V for property P and the resource now holds W, the
     * first unequal pair makes the method return true.
     */
    boolean haveInitializationLimitsChanged(TypedResource _Resource) {
      // A resource with no recorded assignments in this step has nothing that could have changed,
      // so the method returns false.
      if (m_assignedProperties.containsKey(_Resource)) {
        Hashtable assignedProperties = (Hashtable)m_assignedProperties.get(_Resource);
        Object[] props = assignedProperties.keySet().toArray();
        for (int i = 0; i < props.length; i++) {
          Property p = (Property)props[i];
          Object p_Value = null;
          if (p instanceof EnumeratedProperty) {
            // Enumerated properties are compared by the first selected value only; an empty
            // selection is compared as null.
            if (((EnumeratedValue[])_Resource.getValue(p)).length > 0) {
              p_Value = ((EnumeratedValue[])_Resource.getValue(p))[0];
            }
          } else {
            // Non-enumerated properties are compared through getDefaultValue.
            p_Value = _Resource.getDefaultValue(p);
          }
          // Recorded values are never null because PossiblePropertyAssignment.initialize removes
          // the entry instead of storing null, so equals always has a receiver; a current value of
          // null therefore counts as a change.
          if (!assignedProperties.get(p).equals(p_Value)) {
            return true;
          }
        }
      }
      return false;
    }
    
    /**
     * Drops everything recorded for the resource in this step; without it the table would keep the
     * resource as a key for as long as the step lives.
     */
    void unbind(TypedResource _Resource) {
      m_assignedProperties.remove(_Resource);
    }

    /**
     * Lists every property named by an AccessGrantedProperty rule; these rules come from the
     * DisableControls elements of the XML.
     */
    public PropertyCollection getAccessGrantedProperties(ViewMember _Resource) {
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return new PropertyCollection();
      }
      EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(m_workflow.getWorkflowProperty());
      EnumeratedValue eValue = wfValue.length > 0 ? wfValue[0] : null;
      // A member already in this step gets an empty list, the same rule used for required and
      // denied properties.
      if (eValue != null && m_value == eValue.getCode()) { return new PropertyCollection(); }
      Hashtable granted = new Hashtable();
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof AccessGrantedProperty) {
          AccessGrantedProperty prop = (AccessGrantedProperty)rule;
          granted.put(prop.getProperty(), prop.getProperty());
        }
      }
      PropertyCollection props = new PropertyCollection();
      props.addAll(granted.keySet(), false);
      props.setReadOnly(true);
      return props;
    }
    /**
     * Defaults to true when the workflow does not apply or the member is already in this step;
     * otherwise true only when a granted rule names a property with the same ID.
     */
    private boolean isAccessGranted(ViewMember _Resource, Property _Property) {
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return true;
      }
      EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(m_workflow.getWorkflowProperty());
      EnumeratedValue eValue = wfValue.length > 0 ? wfValue[0] : null;
      if (eValue != null && m_value == eValue.getCode()) { return true; }
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof AccessGrantedProperty) {
          // Properties are matched by ID rather than by object identity, so a property object from
          // another lookup of the same type still matches.
          if (((AccessGrantedProperty)rule).getProperty().getID() == _Property.getID()) {
            return true;
          }
        }
      }
      return false;
    }
    /**
     * Lists every property named by an AccessDeniedProperty rule, which the loader builds from
     * HideControls elements.
     */
    public PropertyCollection getAccessDeniedProperties(ViewMember _Resource) {
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return new PropertyCollection();
      }
      EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(m_workflow.getWorkflowProperty());
      EnumeratedValue eValue = wfValue.length > 0 ? wfValue[0] : null;
      if (eValue != null && m_value == eValue.getCode()) { return new PropertyCollection(); }
      Hashtable denied = new Hashtable();
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof AccessDeniedProperty) {
          AccessDeniedProperty prop = (AccessDeniedProperty)rule;
          denied.put(prop.getProperty(), prop.getProperty());
        }
      }
      PropertyCollection props = new PropertyCollection();
      props.addAll(denied.keySet(), false);
      props.setReadOnly(true);
      return props;
    }
    /**
     * Mirror of isAccessGranted with the opposite default: false when the workflow does not apply
     * or the member is in this step, true only for a denied rule with the same property ID.
     */
    private boolean isAccessDenied(ViewMember _Resource, Property _Property) {
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return false;
      }
      EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(m_workflow.getWorkflowProperty());
      EnumeratedValue eValue = wfValue.length > 0 ? wfValue[0] : null;
      if (eValue != null && m_value == eValue.getCode()) { return false; }
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof AccessDeniedProperty) {
          if (((AccessDeniedProperty)rule).getProperty().getID() == _Property.getID()) {
            return true;
          }
        }
      }
      return false;
    }
    /**
     * A new member may only take the transitions of the starting step; for any other step, and for
     * members of another type, the result is empty.
     */
    public EnumeratedValue[] getPermittedStateTransitions(ViewMember _Resource) {
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type ||
          (_Resource.isNew() && !equals(m_workflow.getStartingStep()))) {
        return new EnumeratedValue[0];
      }
      return getPermittedStateTransitionsEx(_Resource);
    }
    /**
     * Package-private and unguarded: callers get the raw rule answer for any member. Conditional
     * rules are tried first in rule order and the first satisfied one wins; only if none is
     * satisfied does the first unconditional list apply, and with neither the result is empty.
     */
    EnumeratedValue[] getPermittedStateTransitionsEx(ViewMember _Resource) {

      // 1. ConditionalPossibleEnumeratedValues (in the order they occur)
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof ConditionalPossibleEnumeratedValues) {
          ConditionalPossibleEnumeratedValues cond = (ConditionalPossibleEnumeratedValues)rule;
          // isSatisfied throws CommandExceptionEx when its configured value cannot be resolved, so
          // a broken case rule stops the lookup instead of being skipped.
          if (cond.isSatisfied((TypedResource)_Resource)) {
            return cond.getValues();
          }
        }
      }

      // 2. PossibleEnumeratedValues (in the order they occur); return the first
      // such that
      //    * !(rule instanceof ConditionalPossibleEnumeratedValues)
      for (int i = 0; i < m_rules.size(); i++) {
            Rule rule = (Rule)m_rules.get(i);
            if (rule instanceof PossibleEnumeratedValues) {
                // ConditionalPossibleEnumeratedValues extends PossibleEnumeratedValues, so without
                // this check the second pass would also return a conditional list whose condition
                // had just failed.
                if( !(rule instanceof ConditionalPossibleEnumeratedValues)){
                    PossibleEnumeratedValues pVals = (PossibleEnumeratedValues)rule;
                    return pVals.getValues();
                }
            }
        }

      // No transition rules at all means the step is terminal for this member.
      return new EnumeratedValue[0];
    }


    /**
     * Each permitted transition code is matched against every step's code. Example: transitions
     * with codes 2 and 3 and steps with codes 1, 2 and 3 give the steps for 2 and 3; a code with
     * no step is dropped, and the result order follows the Hashtable, not the transition order.
     */
    public Step[] getNextSteps(ViewMember _Resource) {
      // collect the steps reachable through the permitted transitions
      EnumeratedValue[] permittedTrans = getPermittedStateTransitions(_Resource);
      Hashtable nextSteps = new Hashtable();
      // The workflow's step vector is read directly; the array copy keeps the inner loop
      // independent of that vector.
      Step[] steps = (Step[])m_workflow.m_steps.toArray(new Step[0]);
      for (int i = 0; i < permittedTrans.length; i++) {
        for (int j = 0; j < steps.length; j++) {
          if (permittedTrans[i].getCode() == steps[j].getValue().getCode()) {
            nextSteps.put(steps[j], steps[j]);
          }
        }
      }
      return (Step[])nextSteps.keySet().toArray(new Step[0]);
    }

    public PropertyCollection getInitializedProperties(ViewMember _Resource) {
      // Keyed by the resource object itself, so only the same instance that initialize saw finds
      // its recorded properties.
      if (m_assignedProperties.containsKey(_Resource) == false) {
        return new PropertyCollection();
      }

      // The per-resource table maps each assigned property to the value written; only its keys are
      // returned.
      Hashtable assigned = (Hashtable)m_assignedProperties.get(_Resource);

      PropertyCollection props = new PropertyCollection();
      props.addAll(assigned.keySet(), false);
      props.setReadOnly(true);
      return props;
    }
    /**
     * Collects the users allowed for a user-valued property of the member; any other property, or
     * a null argument, gives an empty array.
     */
    public User[] getPermittedUsers(ViewMember _Resource, ObjectProperty _Property) {
      if (_Resource == null || _Property == null) { return new User[0]; }
      if (!(_Property.getTypeOfValue() instanceof User.Type)) {
        return new User[0];
      }
      // the rules of this step take priority; the workflow rules are the fallback
      Hashtable memberRules = new Hashtable();
      // Step rules come from StepContextLimit; each PossibleResourceValue checks the property ID
      // and its own view or project context before answering.
      for (int i = 0; i < m_rules.size(); i++) {
          Rule rule = (Rule)m_rules.get(i);
          if (rule instanceof PossibleResourceValue) {
              fill(((PossibleResourceValue)rule).getResources(_Resource, _Property), memberRules);
          }
      }
      // Workflow-level rules from WorkflowContextLimit are used only when the step rules produced
      // no user at all, so one matching step rule hides all workflow-wide limits.
      if (memberRules.size() == 0) {
          for (int i = 0; i < m_workflow.m_rules.size(); i++) {
              Rule rule = (Rule)m_workflow.m_rules.get(i);
              if (rule instanceof PossibleResourceValue) {
                  fill(((PossibleResourceValue)rule).getResources(_Resource, _Property), memberRules);
              }
          }
      }
      // The Hashtable removes duplicates when a user is reached through several rules; the array
      // order is not defined.
      return (User[])memberRules.keySet().toArray(new User[0]);
    }
    /**
     * Each user is both key and value, which turns the table into a set.
     */
    private void fill(User[] pUsers, Hashtable pMemberRules) {
        for (int i = 0; i < pUsers.length; i++) {
            pMemberRules.put(pUsers[i], pUsers[i]);
        }
    }
    public boolean isAuthorized(ViewMember _Resource) {
      // The user checked is the server's logged-in user; the member is dereferenced here, before
      // the null guard of the two-argument overload is reached.
      return isAuthorized(_Resource, _Resource.getServer().getLoggedInUser());
    }
    /**
     * Without any PermittedResource rule everyone is authorized; with at least one, the user needs
     * one rule that accepts them. Members of another type are always authorized.
     */
    private boolean isAuthorized(ViewMember _Resource, User _User) {
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return true;
      }
      boolean hasPermittedRules = false;
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof PermittedResource) {
          hasPermittedRules = true;
          { if (((PermittedResource)rule).isAuthorized(_Resource, _User) == true) return true; }

        }
      }
      // Reached only when no rule accepted the user, so the result is false if rules existed and
      // true if there were none.
      return !hasPermittedRules;
    }
    /**
     * Applies the step's initialization rules and then the dynamic defaults that depend on the
     * given property; members of another type are left untouched.
     */
    void initialize(TypedResource _Resource, Property _Property) {

      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return;
      }

      // Passing false makes each PossiblePropertyAssignment skip properties that already have a
      // value, so initialization only fills gaps.
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof PossiblePropertyAssignment) {
          ( (PossiblePropertyAssignment) rule).initialize(_Resource, false, m_assignedProperties);
        }
      }
      // Runs after the plain initializations because dynamic-default assignments overwrite values,
      // so they must come last to win.
      dynamicDefaults( _Resource, _Property);

    }
    /**
     * Only dynamic-default rules whose source property has the same ID as the changed property
     * run; they may assign several target properties at once.
     */
    void dynamicDefaults(TypedResource _Resource, Property _Property) {
      if (_Resource == null || _Resource.getType().getID() != m_workflow.m_type) {
        return;
      }
      for (int i = 0; i < m_rules.size(); i++) {
        Rule rule = (Rule)m_rules.get(i);
        if (rule instanceof PossibleDefaultPropertyAssignments) {
          PossibleDefaultPropertyAssignments assignments = (PossibleDefaultPropertyAssignments)rule;
          if (assignments.getProperty().getID() == _Property.getID()) {
            // The step's own assignment table is handed over so every value written is recorded
            // for haveInitializationLimitsChanged and getInitializedProperties.
            assignments.initialize(_Resource, m_assignedProperties);
          }
        }
      }
    }

    /**
     * Lists each source property that owns a dynamic-defaults rule; built once and cached in
     * m_sourceProperties.
     */
    public PropertyCollection getSourceProperties() {
      if (m_sourceProperties == null) {
        PropertyCollection props = new PropertyCollection();
        for (int i = 0; i < m_rules.size(); i++) {
          Rule rule = (Rule)m_rules.get(i);
          if (rule instanceof PossibleDefaultPropertyAssignments) {
            props.add(( (PossibleDefaultPropertyAssignments) rule).getProperty());
          }
        }
        props.setReadOnly(true);
        m_sourceProperties = props;
      }
      return m_sourceProperties;
    }
    /**
     * Answers which target properties a dynamic-defaults rule sets or limits when the source
     * property takes the given value. Results for a non-null source are cached per property and
     * source object.
     */
    public PropertyCollection getTargetProperties(Property _Property, Object _Source) {
      PropertyCollection props = new PropertyCollection();

      if (_Property == null) {
        // A null property yields a fresh empty read-only collection rather than the writable one
        // created above.
        props = new PropertyCollection();
        props.setReadOnly(true);
        return props;
      }

      // A null source is never cached, so each such call rebuilds the "<otherwise>" result.
      if (_Source != null) {
        Hashtable possibles = (Hashtable)m_targetProperties.get(_Property);
        if (possibles != null) {
          PropertyCollection targets = (PropertyCollection)possibles.get(_Source);
          if (targets != null) { return targets; }
        }
      }

      // If several rules share the source property, the loop keeps the last one.
      PossibleDefaultPropertyAssignments rule = null;
      for (int i = 0; i < m_rules.size(); i++) {
        Rule __rule = (Rule)m_rules.get(i);
        if (__rule instanceof PossibleDefaultPropertyAssignments) {
          PossibleDefaultPropertyAssignments _rule = (PossibleDefaultPropertyAssignments)__rule;
          if (_rule.getProperty().getID() == _Property.getID()) {
            rule = _rule;
          }
        }
      }

      // Only an EnumeratedValue source is turned into its display name here; a null source or any
      // other type looks up the "<otherwise>" list. Example: an enumerated source with display
      // name "Open" selects the list stored under "Open".
      String source = "<otherwise>"; //$NON-NLS-1$
      if (_Source != null) {
        if (_Source instanceof EnumeratedValue) {
          source = ( (EnumeratedValue) _Source).getDisplayNameEx();
        }
      }
      // The lookup needs a dynamic-defaults rule for the property, so callers should only ask
      // about properties from getSourceProperties.
      Vector ruleConstraints = (Vector)rule.m_assignments.get(source);
      Hashtable targetsAsNames = new Hashtable();
      if (ruleConstraints != null) {
        Constraint[] constraints = (Constraint[])ruleConstraints.toArray(new Constraint[0]);
        for (int i = 0; i < constraints.length; i++) {
          // Both assignments and enumeration limits name a target property, so both kinds end up
          // in the result; the Hashtable removes repeats.
          targetsAsNames.put(constraints[i].getProperty(), Boolean.TRUE);
        }
      }

      props = new PropertyCollection();
      props.addAll((Property[])targetsAsNames.keySet().toArray(new Property[0]), false);
      props.setReadOnly(true);

      // The result is cached only after it is made read-only, so every later caller gets the same
      // unmodifiable collection.
      if (_Source != null) {
        Hashtable targets = (Hashtable)m_targetProperties.get(_Property);
        if (targets == null) {
          targets = new Hashtable();
          m_targetProperties.put(_Property, targets);
        }
        targets.put(_Source, props);
      }

      return props;
    }
    /**
     * Tells whether the enumeration limit for the target lets the currently selected value stay
     * selectable even when it is not among the limited values.
     */
    public boolean includeSelectedValue(Property _Property, Object _Source, EnumeratedProperty _Target) {
      if (_Property == null || _Target == null) { return false; }
      PossibleDefaultPropertyAssignments rule = null;
      for (int i = 0; i < m_rules.size(); i++) {
        Rule __rule = (Rule)m_rules.get(i);
        if (__rule instanceof PossibleDefaultPropertyAssignments) {
          PossibleDefaultPropertyAssignments _rule = (PossibleDefaultPropertyAssignments)__rule;
          if (_rule.getProperty().getID() == _Property.getID()) {
            rule = _rule;
          }
        }
      }
      // The key is the text that the XML used for the source value. Examples: Integer 5 gives "5",
      // a User gives its name, NEXT_BUILD gives its ID as decimal text, any other Label gives its
      // name, and null or an unknown type gives "<otherwise>".
      String source = "<otherwise>"; //$NON-NLS-1$
      if (_Source != null) { if (_Source instanceof EnumeratedValue) {
        source = ( (EnumeratedValue) _Source).getDisplayNameEx();
      }
      else if (_Source instanceof String) {
        source = ( (String) _Source);
      }
      else if (_Source instanceof Integer) {
        source = ( (Integer) _Source).toString();
      }
      else if (_Source instanceof Long) {
        source = ( (Long) _Source).toString();
      }
      else if (_Source instanceof Double) {
        source = ( (Double) _Source).toString();
      }
      else if (_Source instanceof User) {
        source = ( (User) _Source).getName();
      }
      else if (_Source instanceof Label) {
        // NEXT_BUILD is keyed by its numeric ID rather than by its name, unlike every other label.
        if ( ( (Label) _Source).getID() == Label.NEXT_BUILD.getID()) {
          source = Integer.toString(Label.NEXT_BUILD.getID());
        }
        else {
          source = ( (Label) _Source).getName();
        }
      }
      }
      // No list under the key, or no enumeration limit for the target, both end in false.
      Vector ruleConstraints = (Vector)rule.m_assignments.get(source);
      if (ruleConstraints != null) {
        Constraint[] constraints = (Constraint[])ruleConstraints.toArray(new Constraint[0]);
        for (int i = 0; i < constraints.length; i++) {
          // The first limit for the target decides; further limits for the same target carry the
          // same flag because the loader builds them from one enumLimitation element.
          if ((constraints[i] instanceof EnumerationLimit)) {
            if ( ( (EnumerationLimit) constraints[i]).getProperty().getID() == _Target.getID()) {
              return ( (EnumerationLimit) constraints[i]).m_includeSelected;
            }
          }
        }
      }
      return false;
    }// end of includeSelectedValue()

    /**
     * Returns the values of the target property allowed by the enumeration limits that apply to
     * the given source value, in the target's sorted order; no limit gives an empty array.
     */
    public EnumeratedValue[] getSelectableValues(Property _Property, Object _Source, EnumeratedProperty _Target) {
      if (_Property == null || _Target == null) { return new EnumeratedValue[0]; }
      PossibleDefaultPropertyAssignments rule = null;
      for (int i = 0; i < m_rules.size(); i++) {
        Rule __rule = (Rule)m_rules.get(i);
        if (__rule instanceof PossibleDefaultPropertyAssignments) {
          PossibleDefaultPropertyAssignments _rule = (PossibleDefaultPropertyAssignments)__rule;
          if (_rule.getProperty().getID() == _Property.getID()) {
            rule = _rule;
          }
        }
      }
      // Same key derivation as in includeSelectedValue, so both methods read the same limit list
      // for a given source.
      String source = "<otherwise>"; //$NON-NLS-1$
      if (_Source != null) { if (_Source instanceof EnumeratedValue) {
        source = ( (EnumeratedValue) _Source).getDisplayNameEx();
      }
      else if (_Source instanceof String) {
        source = ( (String) _Source);
      }
      else if (_Source instanceof Integer) {
        source = ( (Integer) _Source).toString();
      }
      else if (_Source instanceof Long) {
        source = ( (Long) _Source).toString();
      }
      else if (_Source instanceof Double) {
        source = ( (Double) _Source).toString();
      }
      else if (_Source instanceof User) {
        source = ( (User) _Source).getName();
      }
      else if (_Source instanceof Label) {
        if ( ( (Label) _Source).getID() == Label.NEXT_BUILD.getID()) {
          source = Integer.toString(Label.NEXT_BUILD.getID());
        }
        else {
          source = ( (Label) _Source).getName();
        }
      }
      }
      // The limit list is looked up by key text; a key with no list leaves targetsAsNames empty
      // and the method returns an empty array.
      Vector ruleConstraints = (Vector)rule.m_assignments.get(source);
      Hashtable targetsAsNames = new Hashtable();
      if (ruleConstraints != null) {
        Constraint[] constraints = (Constraint[])ruleConstraints.toArray(new Constraint[0]);
        for (int i = 0; i < constraints.length; i++) {
          if ( (constraints[i] instanceof EnumerationLimit)) {
            if ( ( (EnumerationLimit) constraints[i]).getProperty().getID() == _Target.getID()) {
              // the limited values are collected by their codes
              targetsAsNames.put(new Integer( ( (EnumerationLimit) constraints[i]).m_value.getCode()), Boolean.TRUE);
            }
          }
        }
      }
      //NOTE:
      //Since the Properties and there order are defined by the type we have to
      //order the limited values based on the same.
      EnumeratedValue[] props = _Target.getSortedValues();
      // The rule vector is reused as the output list; its previous contents are no longer needed.
      ruleConstraints = new Vector();
      for (int i = 0; i < props.length; i++) {
        // Sorted values are kept when their code was limited. Example: limits for codes 3 and 1
        // against sorted values with codes 1, 2, 3 give the values for 1 and 3, in that order.
        if (targetsAsNames.containsKey(new Integer(props[i].getCode()))) {
          ruleConstraints.add(props[i]);
        }
      }
      return (EnumeratedValue[])ruleConstraints.toArray(new EnumeratedValue[0]);
    }// end of getSelectableValues()

    /**
     * Finds the value a dynamic-defaults rule would assign to the target when the source property
     * takes the given value, converted to the target's value type; with _ResolveReferences false,
     * tokens and enumerated or object texts come back as raw strings.
     */
    public Object getAssignableValue(Property _Property, Object _Source, Property _Target, boolean _ResolveReferences) {

      if (_Property == null || _Target == null) {
        return null;
      }
      PossibleDefaultPropertyAssignments rule = null;
      for (int i = 0; i < m_rules.size(); i++) {
        Rule __rule = (Rule)m_rules.get(i);
        if (__rule instanceof PossibleDefaultPropertyAssignments) {
          PossibleDefaultPropertyAssignments _rule = (PossibleDefaultPropertyAssignments)__rule;
          if (_rule.getProperty().getID() == _Property.getID()) {
            rule = _rule;
          }
        }
      }
      // Same key derivation as the other lookups, so a source given as a User or Label must be the
      // live object for a match.
      String source = "<otherwise>"; //$NON-NLS-1$
      if (_Source != null) { if (_Source instanceof EnumeratedValue) {
        source = ( (EnumeratedValue) _Source).getDisplayNameEx();
      }
      else if (_Source instanceof String) {
        source = ( (String) _Source);
      }
      else if (_Source instanceof Integer) {
        source = ( (Integer) _Source).toString();
      }
      else if (_Source instanceof Long) {
        source = ( (Long) _Source).toString();
      }
      else if (_Source instanceof Double) {
        source = ( (Double) _Source).toString();
      }
      else if (_Source instanceof User) {
        source = ( (User) _Source).getName();
      }
      else if (_Source instanceof Label) {
        if ( ( (Label) _Source).getID() == Label.NEXT_BUILD.getID()) {
          source = Integer.toString(Label.NEXT_BUILD.getID());
        }
        else {
          source = ( (Label) _Source).getName();
        }
      }
      }
      Vector ruleConstraints = (Vector)rule.m_assignments.get(source);
      if (ruleConstraints != null) {
        Constraint[] constraints = (Constraint[])ruleConstraints.toArray(new Constraint[0]);
        for (int i = 0; i < constraints.length; i++) {
          // Only assignment constraints count; the first one whose property ID matches the target
          // decides the result.
          if ( (constraints[i] instanceof PossiblePropertyAssignment)) {
            if ( ( (PossiblePropertyAssignment) constraints[i]).getProperty().getID() ==
                _Target.getID()) {
              // The configured text from the XML, already trimmed by the loader.
              String value = ( (PossiblePropertyAssignment) constraints[i]).m_value;

              //No intialization is required therefore return the value as it is
              //since the Viewmember can internally update it's value again.
              if (value.equals("{{ResponsibilityResolved}}") ||
                  (value.startsWith("{{") && value.endsWith("}}")) ||
                  value.equals("<originator>") || //$NON-NLS-1$
                  value.equals("<Entered By>"))
              {
                // Property references in double braces and the originator tokens are returned as
                // text whatever _ResolveReferences says, because the member fills these in itself
                // when the value is applied.
                return value;
              }
              else if (value.equals("<current time>")) { //$NON-NLS-1$
                // Time and user tokens are resolved only on request; otherwise the token text is
                // returned so callers can show or compare it.
                if (_ResolveReferences) {
                  return new Date();
                } else {
                  return value;
                }
              }
              else if (value.equals("<current user>")) { //$NON-NLS-1$
                if (_ResolveReferences) {
                  // The logged-in user of the server that owns the source property's type stands
                  // for "<current user>".
                  return _Property.getType().getServer().getLoggedInUser();
                } else {
                  return value;
                }
              }
              else if (_Target instanceof IntegerProperty) {
                // Numeric targets parse the text directly; text that is not a number throws
                // NumberFormatException from the wrapper class.
                return new Integer(value);
              }
              else if (_Target instanceof LongIntegerProperty) {
                return new Long(value);
              }
              else if (_Target instanceof DoubleProperty) {
                return new Double(value);
              }
              else if (_Target instanceof EnumeratedProperty) {
                // For enumerated targets a display-name match wins; only when none matches and the
                // property allows several values is the text read as comma-separated codes.
                if (_ResolveReferences == false) { return value; }
                EnumeratedValue[] eValues = ((EnumeratedProperty)_Target).getAllValues();
                for (int j = 0; j < eValues.length; j++) {
                  if (eValues[j].getDisplayNameEx().equals(value) == true) {
                    return eValues[j];
                  }
                }

                //Return an array
                if (((EnumeratedProperty)_Target).isMultiSelectable()) {
                  Vector values = new Vector();
                  // Example: "2,5" splits into "2" and "5", and the result holds the values with
                  // codes 2 and 5 in the order getAllValues gives them.
                  String[] strValues = MPXClient.split(value, ",");
                  for (int j = 0; j < eValues.length; j++) {
                    for (int i1 = 0; i1 < strValues.length; i1++) {
                      // Each part is parsed as an integer, so a part that is not a number throws
                      // NumberFormatException.
                      if (eValues[j].getCode() == new Integer(strValues[i1]).intValue()) {
                        values.add(eValues[j]);
                      }
                    }
                  }
                  return (EnumeratedValue[])values.toArray(new EnumeratedValue[0]);
                }

              }
              else if (_Target instanceof ObjectProperty) {
                if (_ResolveReferences == false) { return value; }
                // Object targets are resolved by value type: users by case-insensitive name among
                // all users of the server, labels only for the text "Next Build".
                Type type = ( (ObjectProperty) _Target).getTypeOfValue();
                if (type instanceof User.Type) {
                  User[] users = _Property.getType().getServer().getUsers();
                  for (int j = 0; j < users.length; j++) {
                    if (users[j].getName().equalsIgnoreCase(value)) {
                      return users[j];
                    }
                  }
                } else if (type instanceof Label.Type) {
                  //Default to Next Build regardless if the viewmember has a view
                  if (value.equalsIgnoreCase("Next Build")) { return Label.NEXT_BUILD; } //i18n Not NLS safe
                }
              }
              // Anything not resolved above, such as plain text or an unmatched name, is returned
              // as the configured text.
              return value;
            }
          }
        }
      }
      // Null means the key had no list or the list had no assignment for the target.
      return null;
    }// end of getAssignableValue()

  }

  /**
   * Common base for every rule; it only carries the owning workflow so subclasses can resolve
   * properties through its type.
   */
  private static abstract class Rule {
    Workflow m_workflow;
    Rule(Workflow _Workflow) { m_workflow = _Workflow; }
  }
    /**
     * Base for rules tied to one property; the property is stored as an ID and resolved through
     * the workflow's type on every call.
     */
    private static abstract class Constraint extends Rule {
        protected int m_propertyContext;
        Constraint(Workflow _Workflow) {
            super(_Workflow);
        }
        Property getProperty() {
            // Resolving by ID each time means the result follows the current type definition and
            // needs the workflow's server cache.
            return m_workflow.getType().getProperties().find(m_propertyContext);
        }
    }
    /**
     * Built from HideControls entries; Step uses it in getAccessDeniedProperties and
     * isAccessDenied.
     */
    private static final class AccessDeniedProperty extends Constraint {
        AccessDeniedProperty(Workflow _Workflow, Property _Property) {
            super(_Workflow);
            m_propertyContext = _Property.getID();
        }
    }
    /**
     * Built from DisableControls entries; Step uses it in getAccessGrantedProperties and
     * isAccessGranted.
     */
    private static final class AccessGrantedProperty extends Constraint {
        AccessGrantedProperty(Workflow _Workflow, Property _Property) {
            super(_Workflow);
            m_propertyContext = _Property.getID();
        }
    }
    /**
     * One Authorized entry of a step; m_value is a user name, a group name, "<all>", a property
     * token in double braces or an originator token.
     */
    private static final class PermittedResource extends Constraint {
        private String m_value;
        PermittedResource(Workflow _Workflow, String _Value) {
            super(_Workflow);
            m_value = _Value;
        }
        /**
         * The checks run in a fixed order: "<all>" or an exact user name, then membership in an
         * active group whose name matches without case, then the user held by a named property,
         * then the creator. A token that fits none of these authorizes nobody.
         */
        boolean isAuthorized(TypedResource _Resource, User _User) {
            Server serv = _Resource.getServer();
            if (m_value.equals("<all>") || //$NON-NLS-1$
                _User.getName().equals(m_value)) return true;
            Group[] groups = serv.getActiveGroups();
            for (int i = 0; i < groups.length; i++) {
                if (groups[i].getName().equalsIgnoreCase(m_value) && _User.isMemberOf(groups[i])) {
                    return true;
                }
            }
            if (m_value.startsWith("{{") && m_value.endsWith("}}")) {
                // The braces are stripped: "{{X}}" has length 5, so substring(2, 3) gives "X".
                String name = m_value.substring(2, m_value.length() - 2);
                Property property = _Resource.getType().getProperties().find(name);
                if (property != null && _User.equals(_Resource.getValue(property))) return true;
                // "ResponsibilityResolved" has no property of its own name; the Responsibility
                // property is tried for it after the direct lookup.
                if (name.equals("ResponsibilityResolved")) {
                    property = _Resource.getType().getProperties().find("Responsibility");
                    if (property != null && _User.equals(_Resource.getValue(property))) return true;
                }
            } else if (m_value.equals("<originator>") || m_value.equals("<Entered By>")) {
                // Both originator tokens are resolved through the CreatedUserID property of the
                // member's type.
                Property property = _Resource.getType().getProperties().find("CreatedUserID");
                if (property != null && _User.equals(_Resource.getValue(property))) return true;
            }
            // NOTE: an invalid/unknown token is ignored!
            return false;
        }
    }
    /**
     * One ValidateFields entry: the property must hold a real value before the member may move
     * into the step.
     */
    private static final class RequiredProperty extends Constraint {
        RequiredProperty(Workflow _Workflow, Property _Property) {
            super(_Workflow);
            m_propertyContext = _Property.getID();
        }
        /**
         * Reads the value through getDefaultValue and treats as unset: null, empty text, -1 for
         * object properties, and the unset markers of the date and date-time classes.
         */
        boolean isRequired(TypedResource _Resource) {
          Object defaultValue = _Resource.getDefaultValue(getProperty());
          return
              (defaultValue == null ||
               defaultValue instanceof String && ((String)defaultValue).length() == 0 ||
               (getProperty() instanceof ObjectProperty &&
                defaultValue instanceof Integer &&
                ((Integer)defaultValue).intValue() == -1) ||
               defaultValue instanceof com.borland.cylavan.impl.util.Date &&
                  ((com.borland.cylavan.impl.util.Date)defaultValue).equals(com.borland.cylavan.impl.util.Date.VALUE_NOT_SET) ||
               defaultValue instanceof com.borland.cylavan.impl.util.DateTime &&
                  ((com.borland.cylavan.impl.util.DateTime)defaultValue).equals(com.borland.cylavan.impl.util.DateTime.VALUE_NOT_SET));
        }
    }
    /**
     * One authorized value for a user property, optionally limited to one project or one view by
     * the context setters; built from the context-limit sections of the XML.
     */
    private static final class PossibleResourceValue extends Constraint {
        private String m_value;
        /**
         * Stays null for server-wide rules; getContextLimits sets it for rules read under a
         * ProjectContextLimit.
         */
        private Project m_projectContext;
        /**
         * Stays null unless the rule was read under a ViewContextLimit.
         */
        private View m_viewContext;
        PossibleResourceValue(Workflow _Workflow, Property _Property, String _Value) {
            super(_Workflow);
            m_propertyContext = _Property.getID();
            m_value = _Value;
        }
        /**
         * Overloads select the field by argument type; the loader calls at most one of them for
         * each rule.
         */
        void setContext(Project _ProjectContext) {
          m_projectContext = _ProjectContext;
        }
        void setContext(View _ViewContext) {
          m_viewContext = _ViewContext;
        }
        /**
         * Checks run in order: property ID, view context, project context, active user name,
         * active group name, then the tokens. Context checks only apply to ViewMember resources,
         * so other resources pass them.
         */
        User[] getResources(TypedResource _Resource, Property _Property) {

            // A rule for another property contributes no users, which is how getPermittedUsers
            // filters the mixed rule list.
            if (_Property.getID() != m_propertyContext) { return new User[0]; } // $NON-NLS-1$
            if (m_viewContext != null) {
                if (_Resource instanceof ViewMember) {
                    if (m_viewContext.equals(((ViewMember)_Resource).getView()) == false) {
                        return new User[0]; // $NON-NLS-1$
                    }
                }
            }
            if (m_projectContext != null) {
                if (_Resource instanceof ViewMember) {
                    if (m_projectContext.equals(((ViewMember)_Resource).getView().getProject()) == false) {
                        return new User[0]; // $NON-NLS-1$
                    }
                }
            }
            Server serv = _Resource.getServer();
            User[] users = serv.getActiveUsers();
            for (int i = 0; i < users.length; i++) {
                // An active user whose name matches without case wins over a group of the same
                // name, since users are checked first.
                if (users[i].getName().equalsIgnoreCase(m_value)) return new User[]{users[i]};
            }
            // check whether the value names a group
            Group[] groups = serv.getActiveGroups();
            for (int i = 0; i < groups.length; i++) {
                // A matching group contributes all of its users.
                if (groups[i].getName().equalsIgnoreCase(m_value)) return groups[i].getUsers();
            }
            // A double-brace token yields the user currently held by the named property of the
            // member.
            if (m_value.startsWith("{{") && m_value.endsWith("}}")) {
                String name = m_value.substring(2, m_value.length() - 2);
                Property property = _Resource.getType().getProperties().find(name);
                if (property != null && _Resource.getValue(property) instanceof User) return new User[]{(User)_Resource.getValue(property)};
                if (name.equals("ResponsibilityResolved")) {
                    property = _Resource.getType().getProperties().find("Responsibility");
                    if (property != null && _Resource.getValue(property) instanceof User) return new User[]{(User)_Resource.getValue(property)};
                } else {
                  // NOTE: it is an invalid/unknown token ...
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{name}));     //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else if (m_value.equals("<all>")) {
                // "<all>" yields every active user of the server.
                return serv.getActiveUsers();
            } else if (m_value.equals("<originator>") || m_value.equals("<Entered By>")) {
                Property property = _Resource.getType().getProperties().find("CreatedUserID");
                // The originator tokens yield the user held by CreatedUserID.
                if (property != null && _Resource.getValue(property) instanceof User) return new User[]{(User)_Resource.getValue(property)};
            }
            // NOTE: it is an invalid/unknown target ...
            return new User[0];
        }
    }
    /**
     * One enumLimitation value: the target property, one allowed value and the include-selected
     * flag shared by all values of that element.
     */
    private static final class EnumerationLimit extends Constraint {
        private EnumeratedValue m_value;
        private boolean m_includeSelected;
        EnumerationLimit(Workflow _Workflow, Property _Property, EnumeratedValue _Value, boolean _IncludeSelected) {
            super(_Workflow);
            m_value = _Value;
            m_propertyContext = _Property.getID();
            m_includeSelected = _IncludeSelected;
        }
    }

    /**
     * One set or initialization entry: writes the configured value, after resolving tokens and
     * converting text, into its property of an item.
     */
    private static final class PossiblePropertyAssignment extends Constraint {
    // NOTE: since target is always a property of the item it is NOT restricted to User, Label or Enum
    //       values and must support dynamic property context such as {{...}}
        private String m_value;
        PossiblePropertyAssignment(Workflow _Workflow, Property _Property, String _Value) {
            super(_Workflow);
            m_value = _Value;
            m_propertyContext = _Property.getID();
        }

        /**
         * With doNotSkipSetValue false it only fills a property that has no value yet; with true
         * it overwrites. After writing, the value is recorded per resource in the table passed in,
         * which belongs to the calling Step.
         */
        void initialize(TypedResource _Resource, boolean doNotSkipSetValue, Hashtable m_assignedProperties) {

          //NOTE: Step requires initailization first for property that do not have a value then for those with dynamic defaults
          if (doNotSkipSetValue == false && _Resource.hasValue(getProperty())) { return; }

          // Plain text is the fallback value when none of the branches below applies, as for text
          // properties.
          Object value = m_value;
          // "{{ResponsibilityResolved}}" copies the member's Responsibility value; a type without
          // that property makes the XML count as corrupt and throws.
          if (m_value.equals("{{ResponsibilityResolved}}")) {
            Property property = _Resource.getType().getProperties().find("Responsibility");
            if (property == null) {
              throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{m_value}));     //$NON-NLS-1$ //$NON-NLS-2$
            }
            value = _Resource.getValue(property);

          } else if (m_value.startsWith("{{") && m_value.endsWith("}}")) {
            // Any other double-brace token copies the named property's value; an unknown name
            // throws with that name in the message.
            String name = m_value.substring(2, m_value.length() - 2);
            Property property = _Resource.getType().getProperties().find(name);
            if (property == null) {
              throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{name}));     //$NON-NLS-1$ //$NON-NLS-2$
            }
            value = _Resource.getValue(property);

          } else if (m_value.equals("<originator>") || m_value.equals("<Entered By>")) { //$NON-NLS-1$
            // Both originator tokens copy CreatedUserID, and a type without it throws.
            Property property = _Resource.getType().getProperties().find("CreatedUserID");
            if (property == null) {
              throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{m_value}));    //$NON-NLS-1$ //$NON-NLS-2$
            }
            value = _Resource.getValue(property);

          } else if (m_value.equals("<current time>")) { //$NON-NLS-1$
            // "<current time>" writes a new Date at the moment of initialization.
            value = new Date();
          } else if (m_value.equals("<current user>")) { //$NON-NLS-1$
            User user = _Resource.getServer().getLoggedInUser();
            // The current user is written as an Integer ID, the form the user branch below also
            // writes for object properties.
            value = new Integer(user.getID()); //$NON-NLS-1$
          } else if (getProperty() instanceof IntegerProperty) {
            // Numeric properties parse the text; text that is not a number throws
            // NumberFormatException.
            value = new Integer(m_value); //$NON-NLS-1$
          } else if (getProperty() instanceof LongIntegerProperty) {
            value = new Long(m_value);
          } else if (getProperty() instanceof DoubleProperty) {
            value = new Double(m_value);
          } else if (getProperty() instanceof EnumeratedProperty) {
            // Every value is checked, so if two values share the display name the later one is
            // written.
            EnumeratedValue[] eValues = ((EnumeratedProperty)getProperty()).getAllValues();
            boolean found = false;
            for (int j = 0; j < eValues.length; j++) {
              if (eValues[j].getDisplayNameEx().equals(m_value)) {
                value = eValues[j];
                found = true;
              }
            }

            // Multi-select properties also accept comma-separated codes when no display name
            // matched. Example: "1,4" selects the values with codes 1 and 4.
            if (found == false && ((EnumeratedProperty)getProperty()).isMultiSelectable()) {
              Vector vValues = new Vector();
              String[] strValues = MPXClient.split(m_value, ",");
              for (int j = 0; j < eValues.length; j++) {
                for (int i1 = 0; i1 < strValues.length; i1++) {
                  if (eValues[j].getCode() == new Integer(strValues[i1]).intValue()) {
                    vValues.add(eValues[j]);
                    found = true;
                  }
                }
              }

              value = (EnumeratedValue[])vValues.toArray(new EnumeratedValue[0]);
            }

            // Text that is neither a display name nor valid codes marks the XML as corrupt.
            if (found == false) {
              throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{m_value}));     //$NON-NLS-1$ //$NON-NLS-2$
            }
          } else if (getProperty() instanceof ObjectProperty) {
            // The class ID of the value type decides whether the text names a user or a label.
            int typeID = (((ObjectProperty)getProperty()).getClassIDOfValue());

            if (_Resource.getServer().getTypes().USER.getClassID() == typeID) {
                User[] users = _Resource.getServer().getUsers();

                boolean has = false;
                for (int i = 0; i < users.length; i++) {
                    // The first user whose name matches without case is written as its Integer ID;
                    // no match throws.
                    if (users[i].getName().equalsIgnoreCase(m_value)) {
                        value = new Integer(users[i].getID());
                        has = true;
                        break;
                    }
                }
                if (has == false) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{m_value}));     //$NON-NLS-1$ //$NON-NLS-2$
                }

            } else if (_Resource.getServer().getTypes().LABEL.getClassID() == typeID && _Resource instanceof ViewMember) {
                // "Next Build" is written as the ID of Label.NEXT_BUILD without looking at the
                // view's labels.
                if (m_value.equalsIgnoreCase("Next Build")) {
                    value = new Integer(Label.NEXT_BUILD.getID());  //used when a label is required
                } else {
                    // Other label names are searched in the member's own view; the last match wins
                    // and no match throws.
                    View view = ((ViewMember)_Resource).getView();
                    Label[] labels = view.getLabels();
                    boolean has = false;
                    for (int i = 0; i < labels.length; i++) {
                        if (labels[i].getName().equalsIgnoreCase(m_value)) {
                            value = new Integer(labels[i].getID());
                            has = true;
                        }
                    }
                    if (has == false) {
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{m_value}));    //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
          }

          // The same flag is passed on to setValueEx, so the write carries the overwrite mode the
          // caller chose.
          _Resource.setValueEx(getProperty(), value, doNotSkipSetValue);

          // The per-resource table is created on first use; it is the table that
          // Step.getInitializedProperties and haveInitializationLimitsChanged read.
          if (m_assignedProperties.containsKey(_Resource) == false) {
              m_assignedProperties.put(_Resource, new Hashtable());
          }
          Hashtable assignedPproperties = (Hashtable)m_assignedProperties.get(_Resource);
          // The recorded value is what haveInitializationLimitsChanged later compares against.
          // Hashtable refuses null values, so a resolved value of null, such as an empty
          // referenced property, is not recorded.
          if (value != null) {
            assignedPproperties.put(getProperty(), value);
          } else {
            assignedPproperties.remove(getProperty());
          }

        }
    }

    /**
     * The dynamic defaults of one source property: each key is source-value text from a whenequals
     * value attribute, or "<otherwise>", mapped to the assignments and limits that apply for it.
     */
    private static final class PossibleDefaultPropertyAssignments extends Constraint {
        private Hashtable m_assignments;
        PossibleDefaultPropertyAssignments(Workflow _Workflow, Property _Property) {
            super(_Workflow);
            m_assignments = new Hashtable();
            m_propertyContext = _Property.getID();
        }
        /**
         * A second list under the same key replaces the first one.
         */
        void assign(String _SourceValue, Vector _Constraints) {
            m_assignments.put(_SourceValue, _Constraints);
        }

        //NOTE: Use Hashtable to determine which Properties were set, Since all the Properties might
        //be intialized by deafult no Properties will have to be set per Resource
        //We cannot rely on null values since some ViewMembers will be unreferenced
        void initialize(TypedResource _Resource, Hashtable m_assignedProperties) {

            // Both lookups run once per call; they serve the ResponsibilityResolved and originator
            // comparisons below.
            Property responsibility = _Resource.getType().getProperties().find("Responsibility");
            Property createdUser = _Resource.getType().getProperties().find("CreatedUserID");

            // Keys come from a Hashtable, so their order is undefined; when several keys match,
            // each matching list is applied and a later one may overwrite values written by an
            // earlier one.
            Object[] sourceValues = m_assignments.keySet().toArray();
            boolean assignedViaSource = false;
            for (int i = 0; i < sourceValues.length; i++) {

                String sourceValue = (String)sourceValues[i];
                // "<otherwise>" is skipped here and applied after the loop only if no other key
                // matched.
                if (sourceValue.equals("<otherwise>")) {
                    continue;
                }
                if (sourceValue.equals("<none>") && _Resource.hasValue(getProperty()) == false) {
                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                } else if (sourceValue.equals("{{ResponsibilityResolved}}") &&
                        _Resource.getValue(getProperty()) != null &&
                        _Resource.getValue(getProperty()).equals(_Resource.getValue(responsibility))) {
                    // Matches when the source value equals the member's Responsibility value.
                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                } else if (sourceValue.startsWith("{{") && sourceValue.endsWith("}}") &&
                        _Resource.getValue(getProperty()) != null &&
                        _Resource.getValue(getProperty()).equals(_Resource.getValue(_Resource.getType().getProperties().find(sourceValue.substring(2, sourceValue.length() - 2))))) {
                    // Double-brace keys match when the source value equals the value of the named
                    // property.
                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                } else if ((sourceValue.equals("<originator>") || sourceValue.equals("<Entered By>")) &&
                         _Resource.getValue(getProperty()) != null &&
                        _Resource.getValue(getProperty()).equals(_Resource.getValue(createdUser))) {
                    // Originator keys match when the source value equals CreatedUserID.
                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                } else if (getProperty() instanceof EnumeratedProperty) {
                    EnumeratedValue[] eValues = ((EnumeratedProperty)getProperty()).getAllValues();
                    for (int j = 0; j < eValues.length; j++) {
                      if (eValues[j].getDisplayNameEx().equals(sourceValue)) {
                        assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                      }
                    }
                } else if (getProperty() instanceof TextProperty && sourceValue.equals(_Resource.getValue(getProperty()))) {
                    // Text properties match on exact string equality with the current value.
                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                } else if (getProperty() instanceof IntegerProperty && new Integer(sourceValue).equals(_Resource.getValue(getProperty()))) {
                    // Integer, long and double keys are parsed and compared with the current value
                    // through equals, so the boxed type must match as well.
                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                } else if (getProperty() instanceof LongIntegerProperty && new Long(sourceValue).equals(_Resource.getValue(getProperty()))) {
                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                } else if (getProperty() instanceof DoubleProperty && new Double(sourceValue).equals(_Resource.getValue(getProperty()))) {
                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                } else if (getProperty() instanceof ObjectProperty) {
                    int typeID = (((ObjectProperty)getProperty()).getClassIDOfValue());

                    // A user key matches a server user by name without case; the member's current
                    // value is not compared in this branch.
                    if (_Resource.getServer().getTypes().USER.getClassID() == typeID) {
                        User[] users = _Resource.getServer().getUsers();

                        for (int j = 0; j < users.length; j++) {
                            if (users[j].getName().equalsIgnoreCase(sourceValue)) {
                                assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                            }
                        }
                    } else if (_Resource.getServer().getTypes().LABEL.getClassID() == typeID) {
                        // Label keys only make sense for view members, because labels are looked
                        // up in the member's view.
                        if (_Resource instanceof ViewMember == false) {
                            continue;
                        }

                        // A key of "Next Build" matches without a label lookup; other keys need a
                        // label of that name in the member's view.
                        if(sourceValue.equalsIgnoreCase("Next Build")) {
                            assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                        } else {
                            View view = ((ViewMember)_Resource).getView();
                            Label[] labels = view.getLabels();
                            for (int j = 0; j < labels.length; j++) {
                                if (labels[j].getName().equalsIgnoreCase(sourceValue)) {
                                    assignedViaSource = assign(_Resource, (Vector)m_assignments.get(sourceValue), m_assignedProperties);
                                }
                            }
                        }
                    }
                }
            }
            // The fallback list runs only when no specific key matched and the XML defined an
            // otherwise element.
            if (assignedViaSource == false && m_assignments.containsKey("<otherwise>")) {
                assign(_Resource, (Vector)m_assignments.get("<otherwise>"), m_assignedProperties);
            }
        }
        /**
         * Applies each assignment in list order with overwrite enabled; enumeration limits in the
         * same list are skipped here because they only steer the selectable-value queries. Always
         * returns true, which marks that a specific key matched.
         */
        private boolean assign(TypedResource _Resource, Vector _Assignments, Hashtable m_assignedProperties) {
            for (int i2 = 0; i2 < _Assignments.size(); i2++) {
                Constraint c = (Constraint)_Assignments.get(i2);
                if (c instanceof PossiblePropertyAssignment) {
                    ( (PossiblePropertyAssignment) c).initialize(_Resource, true, m_assignedProperties);
                }
            }
            return true;
        }
    }
    /**
     * One NextStep list: the states a member in this step may move to, fixed at construction.
     */
    private static class PossibleEnumeratedValues extends Constraint {
        private EnumeratedValue[] m_values;
        PossibleEnumeratedValues(Workflow _Workflow, Vector _Values) {
            super(_Workflow);
            // The vector is copied into an array once, so later changes to the vector do not reach
            // the rule.
            m_values = (EnumeratedValue[])_Values.toArray(new EnumeratedValue[0]);
        }
        EnumeratedValue[] getValues() { return m_values; }
    }
    /**
     * One numbered case of a step: the listed next states apply only while the case property
     * matches the condition text.
     */
    private static final class ConditionalPossibleEnumeratedValues extends PossibleEnumeratedValues {
        private String m_value;
        ConditionalPossibleEnumeratedValues(Workflow _Workflow, Vector _Values, Property _Property, String _Value) {
            super(_Workflow, _Values);
            m_propertyContext = _Property.getID();
            m_value = _Value;
        }
        boolean isSatisfied(TypedResource _Resource) {

          Object value = m_value;
          if (m_value.equals("{{ResponsibilityResolved}}")) {
            // Tokens resolve to Property objects, not values; the final check compares the named
            // property's value with the case property's value.
            value = _Resource.getType().getProperties().find("Responsibility");
          } else if (m_value.startsWith("{{") && m_value.endsWith("}}")) {
            value = _Resource.getType().getProperties().find(m_value.substring(2, m_value.length() - 2));
          } else if (m_value.equals("<originator>") || m_value.equals("<Entered By>")) { //$NON-NLS-1$
            value = _Resource.getType().getProperties().find("CreatedUserID");
          } else if (m_value.equals("<none>")) { //$NON-NLS-1$
            value = null;
          } else if (getProperty() instanceof IntegerProperty) {
            value = new Integer(m_value); //$NON-NLS-1$
          } else if (getProperty() instanceof LongIntegerProperty) {
            value = new Long(m_value);
          } else if (getProperty() instanceof DoubleProperty) {
            value = new Double(m_value);
          } else if (getProperty() instanceof EnumeratedProperty) {
            EnumeratedValue[] eValues = ((EnumeratedProperty)getProperty()).getAllValues();
            boolean found = false;
            for (int j = 0; j < eValues.length; j++) {
              // If two values share the display name the last one wins; no match throws.
              if (eValues[j].getDisplayNameEx().equals(m_value)) {
                value = eValues[j];
                found = true;
              }
            }
            if (found == false) {
              throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{m_value}));     //$NON-NLS-1$ //$NON-NLS-2$
            }
          } else if (getProperty() instanceof ObjectProperty) {

            int typeID = (((ObjectProperty)getProperty()).getClassIDOfValue());

            if (_Resource.getServer().getTypes().USER.getClassID() == typeID) {
                User[] users = _Resource.getServer().getUsers();

                boolean found = false;
                for (int j = 0; j < users.length; j++) {
                    // User names must match with exact case here, unlike the case-insensitive
                    // lookups in the assignment rules.
                    if (users[j].getName().equals(m_value)) {
                        value = users[j];
                        found = true;
                    }
                }
                if (found == false) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{m_value}));     //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else if (_Resource.getServer().getTypes().LABEL.getClassID() == typeID && _Resource instanceof ViewMember) {
                View view = ((ViewMember)_Resource).getView();
                Label[] labels = view.getLabels();
                boolean found = false;
               for (int j = 0; j < labels.length; j++) {
                    // Labels are looked up in the member's view with exact-case names.
                    if (labels[j].getName().equals(m_value)) {
                        value = labels[j];
                        found = true;
                    }
                }
                if (found == false) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{m_value}));     //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
          }

          //NOTE: If this Resource has no value for the workflow property the applicable rule is the first instance of a ConditionalRule for "<none>".
          //To support an item with no workflow property value we need to return the expected result.
          if (_Resource.hasValue(getProperty()) == false && value == null) { return true; }

          //NOTE: If the value matches the resource's current value for property return true
          if (value != null && value.equals(_Resource.getValue(getProperty()))) { return true; }

          // Enumerated properties hold arrays, so the direct equals above cannot match them; the
          // first selected value's code is compared instead. Example: a condition resolving to
          // code 4 matches a member whose selection starts with the value of code 4.
          if (getProperty() instanceof EnumeratedProperty && value != null) {
            EnumeratedValue[] eValues = (EnumeratedValue[])_Resource.getValue(getProperty());
            EnumeratedValue eValue = eValues.length > 0 ? eValues[0] : null;
            int code = -1;
              if (value instanceof Integer) {
                code = ((Integer)value).intValue();
            } else if (value instanceof EnumeratedValue) {
                code = ((EnumeratedValue)value).getCode();
            }
              if (eValue != null && eValue.getCode() == code) { return true; }
          }

          // A token condition is met when the referenced property holds a value equal to the case
          // property's value.
          if (value instanceof Property) {
            if (_Resource.getValue((Property)value) != null) {
              if (_Resource.getValue((Property)value).equals(_Resource.getValue(getProperty()))) { return true; }
            }
          }
          return false;
        }
    }

    /**
     * The version attribute of the XML root, or "0.0" when it is absent.
     */
    private String m_version;
    /**
     * True when the root element is named "disabled"; such a workflow is returned by the loader
     * but never registered.
     */
    private boolean m_isDisabled;

    /**
     * Class ID of the item type the workflow governs; Step methods compare members' type IDs
     * against it.
     */
    private int m_type;

    /**
     * ID of the enumerated workflow property whose codes identify the steps.
     */
    private int m_property;
    /**
     * The starting step is always element zero; other steps follow in the order their step
     * elements appear.
     */
    private Vector m_steps = new Vector();
    /**
     * List of the workflow additional rule or constraint.
     */
    private Vector m_rules = new Vector();
    /**
     * Gives getType access to the server; it stays null for a disabled workflow, so getType throws
     * for one.
     */
    private Server_CacheManager m_cache;


    /**
     * Only loadFromFile creates instances, so every workflow comes from a parsed XML file.
     */
    private Workflow() { super(); }

    /**
     * Loads workflow files from folders of a project found by a fixed name: server-wide files from
     * its Projects folder, then files for the view's project, then files for each view between the
     * project and this view. Nothing happens when that project is absent or when the view already
     * has a workflow for any view-member type.
     */
    public static void fromStarFlowExtensions(View _View) {
        if (_View == null) Assert.nullArgument("View");
        Server server = _View.getServer();
        Project project = server.findProject("StarFlow Extensions");
        if (project == null) return;
        Type[] types = (Type[])server.getTypes().toArray(new Type[0]);
        int index = 0;
        while (index < types.length) {
            if ((types[index] instanceof ViewMember.Type)) {
                // One existing workflow for any type stops the whole load, so repeated calls do
                // not load the files twice.
                if (_View.getWorkflowEx((ViewMember.Type)types[index]) != null) return;
            }
            index++;
        }
        Folder rootFolder = project.getDefaultView().getRootFolder();
        // Folders are refreshed before findFolder walks the tree, and files are refreshed before
        // checkout lists them.
        rootFolder.refreshItems(server.getTypes().FOLDER, null, -1);
        Folder folder = findFolder(project.getDefaultView().getRootFolder(), "Projects");
        if (folder == null) return;
        rootFolder.refreshItems(server.getTypes().FILE, null, -1);
        // Every type's workflow file in the folder is checked out to a temporary file, loaded,
        // registered and then deleted.
        java.io.File[] files = checkout(folder, folder.getView().createCheckoutManager());
        for (index = 0; index < files.length; index++) {
            // Files at this level register on the server types themselves, so they apply unless a
            // project or view sets its own.
            fromFile(server, files[index]);
            files[index].delete();
        }
        // The project-level folder is a subfolder named after the view's project, found without
        // case.
        folder = findFolder(folder, _View.getProject().getName());
        if (folder == null) return;
        files = checkout(folder, folder.getView().createCheckoutManager());
        for (index = 0; index < files.length; index++) {
            fromFile(_View.getProject(), files[index]);
            files[index].delete();
        }
        // Per-view folders are read only when the view's ID differs from its project's ID.
        if (_View.getID() != _View.getProject().getID()) {
            checkoutFrom(folder, _View);
        }
    }
    /**
     * Walks up from the view to the last view that still has a parent, reverses the list so the
     * outermost view comes first, and descends one folder per view name. Example: view C under B
     * under root A gives [C, B], reversed to [B, C], so files are read from folder B and then from
     * folder B/C.
     */
    private static void checkoutFrom(Folder _Folder, View _View) {
        Vector v = new Vector();
        while (_View.getParentView() != null) {
            v.add(_View);
            _View = _View.getParentView();
        }
        View[] views = (View[])v.toArray(new View[0]);
        View[] ancestory = new View[views.length];
        int index = ancestory.length - 1;
        for (int i = 0; i < views.length; i++) {
            ancestory[index] = views[i];
            index--;
        }
        for (int i = 0; i < ancestory.length; i++) {
            // Once a level's folder is missing, _Folder stays null and all deeper views are
            // skipped.
            if (_Folder != null) {
                _Folder = findFolder(_Folder, ancestory[i].getName());
                if (_Folder != null) {
                    java.io.File[] files = checkout(_Folder, _Folder.getView().createCheckoutManager());
                    for (int j = 0; j < files.length; j++) {
                        // Files found for a level register on that ancestor view, not on the view
                        // the load started from.
                        fromFile(ancestory[i], files[j]);
                        files[j].delete();
                    }
                }
            }
        }
    }
    /**
     * Checks out the file named after the type with the ".Workflow.xml" suffix into a new
     * temporary file; an IOException is swallowed and whatever out holds at that point is
     * returned.
     */
    private static java.io.File checkout(Folder folder, CheckoutManager manager, Type _Type) {
        ViewMemberCollection vmColl = folder.getItems(folder.getServer().getTypes().FILE);
        File file = (File)vmColl.find(_Type.getName() + ".Workflow.xml", true);
        java.io.File out = null;
        if (file != null) {
            try {
                out = java.io.File.createTempFile(_Type.getName(), ".Workflow.xml");
                // Forced checkout so the copy is written whatever the state of any local file.
                manager.getOptions().setForceCheckout(true);
                manager.checkoutTo(file, out);
                manager.commit();
            } catch (IOException e) {}
        }
        return out;
    }
    /**
     * Tries every type of the server; types without a file in the folder are left out, so the
     * array may be empty.
     */
    private static java.io.File[] checkout(Folder folder, CheckoutManager manager) {
        Vector files = new Vector();
        TypeCollection types = folder.getServer().getTypes();
        for (int i = 0; i < types.size(); i++) {
            java.io.File file = checkout(folder, manager, (Type)types.get(i));
            if (file != null) files.add(file);
        }
        return (java.io.File[])files.toArray(new java.io.File[0]);
    }
    /**
     * Looks only at direct subfolders and ignores case; returns null when none matches.
     */
    private static Folder findFolder(Folder _Folder, String _Name) {
      Folder[] subs = _Folder.getSubFolders();
      for (int i = 0; i < subs.length; i++) {
        if (subs[i].getName().equalsIgnoreCase(_Name)) {
          return subs[i];
        }
      }
      return null;
    }
    /**
     * Registers the workflow on the server's type when it is enabled; a disabled workflow is
     * returned but leaves the type as it was.
     */
    static Workflow fromFile(Server _Server, java.io.File _File) {
      if (_Server == null) Assert.nullArgument("Server");
      if (_File == null) Assert.nullArgument("java.io.File");
        Workflow newWorkFlow = loadFromFile(_Server, _File);
        if (!newWorkFlow.isDisabled()) {
            _Server.getTypes().find(newWorkFlow.m_type).setWorkflow(newWorkFlow);
        }
        return newWorkFlow;
    }
    /**
     * Same as the server overload, but registers the workflow on the project for the given type.
     */
    static Workflow fromFile(Project _Project, java.io.File _File) {
      if (_Project == null) Assert.nullArgument("Project");
      if (_File == null) Assert.nullArgument("java.io.File");

        Workflow newWorkFlow = loadFromFile(_Project.getServer(), _File);
        if (!newWorkFlow.isDisabled()) {
            _Project.setWorkflow(_Project.getServer().getTypes().find(newWorkFlow.m_type), newWorkFlow);
        }
        return newWorkFlow;
    }
    /**
     * Same again, but registers the workflow on the view for the given type.
     */
    static Workflow fromFile(View _View, java.io.File _File) {

      if (_View == null) Assert.nullArgument("View");
      if (_File == null) Assert.nullArgument("java.io.File");

        Workflow newWorkFlow = loadFromFile(_View.getServer(), _File);
        if (!newWorkFlow.isDisabled()) {
            _View.setWorkflow(_View.getServer().getTypes().find(newWorkFlow.m_type), newWorkFlow);
        }
        return newWorkFlow;
    }
    /**
     * Parses one workflow XML file into a Workflow: setup info first, then one Step for each step
     * element with its rules, then workflow-level context limits, and finally a check that every
     * next-state code has a step. Any reference the type cannot resolve throws CommandExceptionEx
     * with the CORRUPT_WORKFLOW_XML_FMT key.
     */
    private static Workflow loadFromFile(Server _Server, java.io.File _File) {
        XMLDocument xml = null;

        try {
            // Any parse failure is rethrown as a CommandExceptionEx carrying the original message
            // and cause.
            xml = XMLDocument.build(_File, false);
        } catch (Exception ex) {
          throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, ex.getMessage(), ex);
        }

        XMLElement root = xml.getRootElement();

      Workflow.Step[] existingSteps;
        Workflow wf = new Workflow();

        String _strValue = root.getAttributeValue("version");
      wf.m_version = _strValue != null ? _strValue : "0.0";
        // A root element named "disabled" in any case ends the load at once, leaving type,
        // property, cache and steps unset.
        wf.m_isDisabled = ("disabled".equalsIgnoreCase(root.getName()));
        if (wf.m_isDisabled) return wf;

        XMLElement info = root.getChild("SetupInfo");
        XMLElement assoc = info.getChild("ItemType");
        // The ItemType text names the type; only its class ID is kept.
        wf.m_type = _Server.getTypes().find(assoc.getText().trim()).getClassID();
      wf.m_cache = _Server.getServerCacheManager();
        assoc = info.getChild("WorkflowProperty");
        // The named workflow property is cast to EnumeratedProperty, so it must be enumerated.
        EnumeratedProperty stateProp = (EnumeratedProperty)_Server.getTypes().find(wf.m_type).getProperties().find(assoc.getText().trim());
        wf.m_property = stateProp.getID();
        // The starting step's code is read from StartingStep/enumvalue/code and must be a value of
        // the workflow property.
        assoc = info.getChild("StartingStep").getChild("enumvalue").getChild("code");
        if (stateProp.findValue(new Integer(assoc.getText().trim()).intValue()) == null) {
          throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"enumvalue::code" + "::" + assoc.getText()}));       //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Created before any step element is read, which keeps the starting step at index zero.
        Workflow.Step aStep = new Workflow.Step(wf, stateProp.findValue(new Integer(assoc.getText().trim()).intValue()));
        wf.m_steps.add(aStep);

        XMLElement[] allSteps = root.getChildren("step");
        if(allSteps != null) {
        for (int i0=0; i0 < allSteps.length; i0++) {
          XMLElement step = allSteps[i0];
          // Each step's code attribute must name a value of the workflow property.
          EnumeratedValue stepValue = stateProp.findValue(new Integer(step.getAttributeValue("code").trim()).intValue());
          if (stepValue == null) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"step::code" + "::" + step.getAttributeValue("code")}));         //$NON-NLS-1$ //$NON-NLS-2$
          }
          // A step element with the starting code adds its rules to the existing starting step
          // instead of creating a second one.
          boolean isFirstStep = stepValue.getCode() == aStep.getValue().getCode() ? true : false;
          // the starting step is reused instead of being added a second time
          Step newStep = isFirstStep ? (Step)wf.m_steps.get(0) : new Step(wf, stepValue);
          // Context limits come first in the step's rule list; a missing StepContextLimit adds
          // nothing.
          newStep.addRules(getContextLimits(_Server, step.getChild("StepContextLimit"), wf));

          XMLElement values = step.getChild("initialization_defaults");
          if (values != null) {
              XMLElement[] items = values.getChildren("initialization");
              if (items != null) for (int i = 0; i < items.length; i++) {
            XMLElement item = items[i];
            // Each initialization element names a property of the type and the text to write; an
            // unknown property throws.
            String id = item.getAttributeValue("property").trim();

            String value = item.getText().trim();
            Property prop = _Server.getTypes().find(wf.m_type).getProperties().find(id);
            if (prop != null) {
              newStep.addRule(new PossiblePropertyAssignment(wf, prop, value));
            } else {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"initialization" + "::" + "property" + "::" + item.getText()}));   //$NON-NLS-1$ //$NON-NLS-2$
            }
          }
        }

      // Non-starting steps join the list only after their initialization rules are attached.
      if (isFirstStep == false) {
            wf.m_steps.add(newStep);
          }

        // Authorized is optional; each listvalue becomes a PermittedResource rule.
        assoc = step.getChild("Authorized");
        XMLElement[] contexts = assoc == null ? null : assoc.getChildren("listvalue");
        if (contexts != null) for (int i2 = 0; i2 < contexts.length; i2++) {
          newStep.addRule(new PermittedResource(wf, contexts[i2].getText().trim()));
        }
        XMLElement validateFields = step.getChild("ValidateFields");
        // ValidateFields, DisableControls and HideControls are read without a presence check, so
        // every step element is expected to carry all three.
        contexts = validateFields.getChildren("listvalue");
        if (contexts != null) for (int i2 = 0; i2 < contexts.length; i2++) {
          XMLElement context = contexts[i2];
          Property prop = _Server.getTypes().find(wf.m_type).getProperties().find(context.getText().trim());
          if (prop == null) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"ValidateFields" + "::" + "listvalue" + "::" + context.getText()}));         //$NON-NLS-1$ //$NON-NLS-2$
          }
          newStep.addRule(new RequiredProperty(wf, prop));
        }

        XMLElement disabledCtrls = step.getChild("DisableControls");
        contexts = disabledCtrls.getChildren("listvalue");
        if (contexts != null) for (int i2 = 0; i2 < contexts.length; i2++) {
          XMLElement context = contexts[i2];
          Property prop = _Server.getTypes().find(wf.m_type).getProperties().find(context.getText().trim());
          if (prop == null) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"DisableControls" + "::" + "listvalue" + "::" + context.getText()}));           //$NON-NLS-1$ //$NON-NLS-2$
          }
          newStep.addRule(new AccessGrantedProperty(wf, prop));
        }
        XMLElement hideCtrls = step.getChild("HideControls");
        contexts = hideCtrls.getChildren("listvalue");
        if (contexts != null) for (int i2 = 0 ; i2 < contexts.length; i2++) {
          XMLElement context = contexts[i2];
          Property prop = _Server.getTypes().find(wf.m_type).getProperties().find(context.getText().trim());
          if (prop == null) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"HideControls" + "::" + "listvalue" + "::" + context.getText()}));             //$NON-NLS-1$ //$NON-NLS-2$
          }
          newStep.addRule(new AccessDeniedProperty(wf, prop));
        }
        // A CaseField turns Case1Condition with Case1NextStep, Case2Condition with Case2NextStep
        // and so on into conditional rules, stopping at the first number where either element is
        // missing. Example: Case1 and Case2 present and no Case3Condition gives two rules, in that
        // order.
        XMLElement caseField = step.getChild("CaseField");
        if (caseField != null) {
          Property prop = _Server.getTypes().find(wf.m_type).getProperties().find(caseField.getText().trim());
          if (prop == null) {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"CaseField" + "::" + caseField.getText()}));            //$NON-NLS-1$ //$NON-NLS-2$
          }
          for (int i2 = 1; true; i2++) {
            assoc = step.getChild("Case" + i2 + "Condition");
            if (assoc == null) {break;}
            String value = assoc.getText().trim();
            XMLElement nextSteps = step.getChild("Case" + i2 + "NextStep");
            if (nextSteps == null) {break;}
            if (nextSteps != null) {
              XMLElement[] rawSteps = nextSteps.getChildren("listvalue");
              Vector enums = new Vector();
              for (int i = 0; i < rawSteps.length; i++) {
                XMLElement finalStep = rawSteps[i].getChild("enumvalue").getChild("code");
                // Each listed code becomes a value of the workflow property; the post-validation
                // below rejects codes without a step.
                enums.add(stateProp.findValue(new Integer(finalStep.getText().trim()).intValue()));
              }
              newStep.addRule(new ConditionalPossibleEnumeratedValues(wf, enums, prop, value));
            }
          }
        }
      // NextStep gives the unconditional transitions, used only when no case rule is satisfied.
      XMLElement nextSteps = step.getChild("NextStep");
        if (nextSteps != null) {
        contexts = nextSteps.getChildren("listvalue");
        if (contexts != null) {
          Vector enums = new Vector();
            for (int i2 = 0; i2 < contexts.length; i2++) {
            XMLElement finalStep = contexts[i2].getChild("enumvalue").getChild("code");
              enums.add(stateProp.findValue(new Integer(finalStep.getText().trim()).intValue()));
            }
          newStep.addRule(new PossibleEnumeratedValues(wf, enums));
            }
        }

      // dynamicdefaults holds one sourceproperty element for each source property, each with
      // whenequals elements and an optional otherwise element.
      XMLElement defaults = step.getChild("dynamicdefaults");
      if (defaults != null) {
      XMLElement[] properties = defaults.getChildren("sourceproperty");
        if (properties != null) {
        for (int i2 = 0; i2 < properties.length; i2++) {
          XMLElement property = properties[i2];
            String name = property.getAttributeValue("name");
            Property prop = _Server.getTypes().find(wf.m_type).getProperties().find(name.trim());
          if (prop == null) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"dynamicdefaults" + "::" + "sourceproperty" + "::" + "name" + "::" + name}));     //$NON-NLS-1$ //$NON-NLS-2$$NON-NLS-4$ //$NON-NLS-5$$NON-NLS-3$ //$NON-NLS-6$
          }
          PossibleDefaultPropertyAssignments assignments = new PossibleDefaultPropertyAssignments(wf, prop);

          // Each whenequals element with a value attribute becomes one key of the rule; elements
          // without the attribute are skipped.
          XMLElement[] rules = property.getChildren("whenequals");
          if (rules != null) {
            for (int i3 = 0; i3 < rules.length; i3++) {
              XMLElement rule = rules[i3];
                String value = rule.getAttributeValue("value");
                if(value != null){
                Vector ruleConstraints = new Vector();
                XMLElement[] conditionalAssignments = rule.getChildren("set");
                if (conditionalAssignments != null) {
                  for (int i4 = 0; i4 < conditionalAssignments.length; i4++) {
                    XMLElement conditionalAssignment = conditionalAssignments[i4];
                      Property prop2 = _Server.getTypes().find(wf.m_type).getProperties().find(conditionalAssignment.getAttributeValue("property").trim());
                    if(prop2 == null) {
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"whenequals" + "::" + "set" + "::" + "property" + "::" + conditionalAssignment.getAttributeValue("property")}));         //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    ruleConstraints.add(new PossiblePropertyAssignment(wf, prop2, conditionalAssignment.getText().trim()));
                  }
                }
                XMLElement[] enumLimitations = rule.getChildren("enumLimitation");
                if (enumLimitations != null) {
                  PropertyCollection props = _Server.getTypes().find(wf.m_type).getProperties();
                  for (int i4 = 0; i4 < enumLimitations.length; i4++) {
                    XMLElement enumLimitation = enumLimitations[i4];
                    if (enumLimitation != null) {
                      Property prop2 = props.find(enumLimitation.getAttributeValue("property").trim());
                      if (prop2 == null) {
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"whenequals" + "::" + "enumLimitation" + "::" + "property" + "::" + enumLimitation.getAttributeValue("property")}));            //$NON-NLS-1$ //$NON-NLS-2$
                      }

                      // include-selected defaults to true; when present, only the text "true" in
                      // any case gives true.
                      boolean include = true;
                      String strInclude = enumLimitation.getAttributeValue("include-selected");
                      if (strInclude != null) {
                        include = new Boolean(strInclude).booleanValue();
                      }
                      XMLElement[] enumValues = enumLimitation.getChildren("enumvalue");
                      for (int i = 0; i < enumValues.length; i++) {

                        String strEValue = enumValues[i].getChild("code").getText().trim();
                        // Empty codes are skipped; a non-empty code needs an enumerated property
                        // or the XML counts as corrupt.
                        if (strEValue.length() > 0) {

                          if ((prop2 instanceof EnumeratedProperty) == false) {
                              throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"whenequals" + "::" + "enumLimitation" + "::" + "property" + "::" + Res.formatKey("INVALID_ENUM_PROPERTY_FMT", new String[]{prop2.getDisplayName()})}));    //$NON-NLS-1$ //$NON-NLS-2$
                          }

                          EnumeratedValue eValue = ((EnumeratedProperty)prop2).findValue(Integer.parseInt(strEValue));
                          ruleConstraints.add(new EnumerationLimit(wf, prop2, eValue, include));
                        }
                      }
                    }
                  }
                }
                assignments.assign(value, ruleConstraints);
              }
            }
          }
          // The otherwise element fills the fallback list stored under "<otherwise>".
          XMLElement rule = property.getChild("otherwise");
          if (rule != null) {
            Vector ruleConstraints = new Vector();
            XMLElement[] conditionalAssignments = rule.getChildren("set");
            if (conditionalAssignments != null) {
              for (int i3 = 0; i3 < conditionalAssignments.length; i3++) {
                Property prop2 = _Server.getTypes().find(wf.m_type).getProperties().find(conditionalAssignments[i3].getAttributeValue("property").trim());
                if(prop2 == null) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"otherwise" + "::" + "set" + "::" + "property" + "::" + conditionalAssignments[i3].getAttributeValue("property")}));           //$NON-NLS-1$ //$NON-NLS-2$
                }
                ruleConstraints.add(new PossiblePropertyAssignment(wf, prop2, conditionalAssignments[i3].getText().trim()));
              }
            }
            XMLElement[] enumLimitations = rule.getChildren("enumLimitation");
            if (enumLimitations != null) {
              for (int i3 = 0; i3 < enumLimitations.length; i3++) {
                XMLElement enumLimitation = enumLimitations[i3];
                if (enumLimitation != null) {
                  EnumeratedProperty eProp = (EnumeratedProperty)_Server.getTypes().find(wf.m_type).getProperties().find(enumLimitation.getAttributeValue("property").trim());
                  if (eProp == null) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"whenequals" + "::" + "enumLimitation" + "::" + "property" + "::" + enumLimitation.getAttributeValue("property")}));         //$NON-NLS-1$ //$NON-NLS-2$
                  }
                  boolean include = true;
                  String strInclude = enumLimitation.getAttributeValue("include-selected");
                  if (strInclude != null) {
                    include = new Boolean(strInclude).booleanValue();
                  }
                  XMLElement[] enumValues = enumLimitation.getChildren("enumvalue");
                  for (int i = 0; i < enumValues.length; i++) {
                    XMLElement enumValue = enumValues[i].getChild("code");
                    EnumeratedValue eValue = eProp.findValue(Integer.parseInt(enumValue.getText()));
                    ruleConstraints.add(new EnumerationLimit(wf, eProp, eValue, include));
                  }
                }
              }
            }
            assignments.assign("<otherwise>", ruleConstraints);     //$NON-NLS-1$
          }
          // The finished rule joins the step after all of its keys are filled.
          newStep.addRule(assignments);
        }
        }

      }
      }

        }
      // Workflow-level context limits apply to every step as the fallback in getPermittedUsers.
      wf.m_rules.addAll(getContextLimits(_Server, info.getChild("WorkflowContextLimit"), wf)); //$NON-NLS-1$

        // post validation of the additional work flow steps vs the existing category steps
        // mainly intended to detect orphan/absent enumeration values and the state the step
        // is enumerated from
      existingSteps = wf.getSteps();
        // Maps each step's value to the step so transition targets can be checked by value.
        Hashtable namesToSteps = new Hashtable();
      for (int i = 0; i < existingSteps.length; i++) {
            namesToSteps.put(wf.getWorkflowProperty().findValue(existingSteps[i].m_value), existingSteps[i]);
        }
      for (int i = 0; i < existingSteps.length; i++) {
            Step step = existingSteps[i];
            Rule[] rules = (Rule[])step.m_rules.toArray(new Rule[0]);
        for (int j = 0; j < rules.length; j++) {
          // Conditional rules are PossibleEnumeratedValues too, so their targets are checked as
          // well.
          if(rules[j] instanceof PossibleEnumeratedValues) {
            PossibleEnumeratedValues PEV = (PossibleEnumeratedValues)rules[j];
            EnumeratedValue[] targets = PEV.getValues();
            for (int k = 0; k < targets.length; k++) {
              EnumeratedValue target = targets[k];
              // A transition to a state with no step makes the whole file count as corrupt; the
              // message carries the target's code and name and the source step's code.
              if (namesToSteps.containsKey(target) == false) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{target.getCode() + "::" + target.getDisplayName() + "(" + step.m_value + ")"}));             //$NON-NLS-1$ //$NON-NLS-2$
              }
            }
          }
        }
        }
        return wf;

    }
  // collects the server, project and view scoped context limits as PossibleResourceValue rules
  private static Vector getContextLimits(Server serv, XMLElement info, Workflow wf) {
      // Rules under ServerContextLimit carry no context, rules under ProjectContextLimit get their
      // project, and rules under ViewContextLimit get their view.
      Vector allRules = new Vector();
      if (info != null) {
          XMLElement assoc = info.getChild("ServerContextLimit");
          if (assoc != null) allRules.addAll(getContextRules(serv, assoc, wf));
          XMLElement projectAssoc = info.getChild("ProjectContextLimitList");

          if (projectAssoc != null) {
              XMLElement[] assocs = projectAssoc.getChildren("ProjectContextLimit");
              if (assocs != null) {
                  for (int i = 0; i < assocs.length; i++) {
                      XMLElement _assoc = assocs[i];
                      XMLElement idAssoc = _assoc.getChild("ProjectID");
                      // Projects are found by the numeric ProjectID text; an unknown ID throws.
                      Project project = serv.getTypes().find(wf.m_type).getServer().findProject(new Integer(idAssoc.getText().trim()).intValue());
                      if (project == null) {
                          throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"ProjectContextLimit" + "::" + "ProjectID" + "::" + idAssoc.getText()}));    //$NON-NLS-1$ //$NON-NLS-2$
                      }
                      XMLElement viewAssoc = _assoc.getChild("ViewContextLimitList");
                      if (viewAssoc != null) {
                          XMLElement[] _viewAssocs = viewAssoc.getChildren("ViewContextLimit");
                          if (_viewAssocs != null) {
                            for (int j = 0; j < _viewAssocs.length; j++) {
                              XMLElement __assoc = _viewAssocs[j];
                              XMLElement _idAssoc = __assoc.getChild("ViewID");
                              // Views are found by ID within that project; an unknown ID throws.
                              View view = project.findView(Integer.valueOf(_idAssoc.getText().trim()).intValue());
                                if (view == null) {
                                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CORRUPT_WORKFLOW_XML_FMT", Res.formatKey("CORRUPT_WORKFLOW_XML_FMT", new String[]{"ViewContextLimit" + "::" + "ViewID" + "::" + _idAssoc.getText()}));        //$NON-NLS-1$ //$NON-NLS-2$
                                }
                              // Every rule read under this view is bound to the view through
                              // setContext.
                              Vector viewRules = getContextRules(serv, __assoc, wf);
                              for (int k = 0; k < viewRules.size(); k++) {
                                ((Workflow.PossibleResourceValue)viewRules.get(k)).setContext(view);
                              }
                              allRules.addAll(viewRules);
                            }
                          }
                      }
                      // The project's own rules are read from the ProjectContextLimit element
                      // itself and bound to the project.
                      Vector projectRules = getContextRules(serv, _assoc, wf);
                      for (int j = 0; j < projectRules.size(); j++) {
                          ((Workflow.PossibleResourceValue)projectRules.get(j)).setContext(project);
                      }
                      allRules.addAll(projectRules);
                  }
              }
          }
      }
      return allRules;
  }
  /**
   * Each PropertyContextLimit names a source property and lists the allowed values; one
   * PossibleResourceValue is made for each value. A property the type does not know is skipped
   * without an error.
   */
  private static Vector getContextRules(Server serv, XMLElement allRules, Workflow wf) {
      Vector allRules_ = new Vector();
      if (allRules != null) {
          XMLElement propAssocs = allRules.getChild("PropertyContextLimitList");
          if (propAssocs != null) {
              XMLElement[] rules = propAssocs.getChildren("PropertyContextLimit");
              if (rules != null) for (int i = 0; i < rules.length; i++) {
                  XMLElement rule = rules[i];
                  XMLElement assoc = rule.getChild("sourceproperty");
                  // AuthorizedContextLimit is read without a presence check, so each
                  // PropertyContextLimit is expected to have one.
                  XMLElement[] rawNamedContexts = rule.getChild("AuthorizedContextLimit").getChildren("listvalue");
                  Property prop = serv.getTypes().find(wf.m_type).getProperties().find(assoc.getText().trim());
                  if (prop != null && rawNamedContexts != null) for (int i2 = 0; i2 < rawNamedContexts.length; i2++) {
                      allRules_.add(new Workflow.PossibleResourceValue(wf, prop, rawNamedContexts[i2].getText().trim()));
                  }
              }
          }
      }
      return allRules_;
  }
  /**
   * @return   The version value
   */
  public String getVersion() { return m_version; }
  /**
   * @return   The disabled value
   */
  public boolean isDisabled() { return m_isDisabled; }
  /**
   * @return   The type value
   */
  public ViewMember.Type getType() {
      // Each link from cache to server to types is checked so a missing one fails with a message
      // naming it.
      if (m_cache == null) {
          throw new IllegalStateException("cache == null"); //$NON-NLS-1$
      }
      Server server = m_cache.getServer();
      if (server == null) {
          throw new IllegalStateException("server == null"); //$NON-NLS-1$
      }
      TypeCollection types = server.getTypes();
      if (types == null) {
          throw new IllegalStateException("types == null"); //$NON-NLS-1$
      }
      // The stored class ID is looked up anew and cast to ViewMember.Type, so the workflow follows
      // later changes to the type.
      return (ViewMember.Type)types.find(m_type);
  }
  /**
   * @return   The workflowProperty value
   */
  public EnumeratedProperty getWorkflowProperty() {
      // The type from getType is searched for the stored property ID, and the result is cast to
      // EnumeratedProperty.
      Type type = getType();
      if (type == null) {
          throw new IllegalStateException("type == null"); //$NON-NLS-1$
      }
      PropertyCollection properties = type.getProperties();
      if (properties == null) {
          throw new IllegalStateException("properties == null"); //$NON-NLS-1$
      }
      return (EnumeratedProperty)properties.find(m_property);
  }
  /**
   * @return   The startingStep value
   */
  public Step getStartingStep() {
    // The starting step sits at index zero by construction in loadFromFile.
    return getSteps()[0];
  }
  /**
   * @return   The steps value
   */
  public Step[] getSteps() {
    // Returns a new array each time, so callers may change it without touching m_steps.
    return (Step[])m_steps.toArray(new Step[0]);
  }

  /**
   * @param _Resource ViewMember
   */
  public boolean canUpdate(ViewMember _Resource) {

    // Only the step whose code equals the member's current workflow value is asked through
    // isRequired; with no such step, or no value, the method returns true.
    Step[] steps = getSteps();
    EnumeratedValue[] o_wfValue = (EnumeratedValue[])_Resource.getValue(getWorkflowProperty());
    EnumeratedValue wfValue = o_wfValue.length > 0 ? o_wfValue[0] : null;
    for (int i = 0; i < steps.length; i++) {
      if (wfValue != null && steps[i].getValue().getCode() == wfValue.getCode()) {
        if (steps[i].isRequired(_Resource)) {
          return false;
        }
      }
    }
    return true;
  }

    public Step getCurrentStep(final ViewMember _Resource) {
        // Steps are scanned in list order and the first one with the member's current code is
        // returned; a member with no workflow value gets null.
        final Step[] steps = this.getSteps();
        final EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(this.getWorkflowProperty());
        final EnumeratedValue eValue = (wfValue.length > 0) ? wfValue[0] : null;
        for (int i = 0; i < steps.length; ++i) {
            if (eValue != null && steps[i].getValue().getCode() == eValue.getCode()) {
                return steps[i];
            }
        }
        return null;
    }

  void initialize(TypedResource _Resource, Property _Property) {

    //NOTE: If the Property is the workflow enumeration we need to
    //initalize all dynamic properties that belong to the current step.
    if (_Property.equals(getWorkflowProperty())) {
      // A change of the workflow property itself runs the full initialization of the step the
      // member now sits in.
      Step[] steps = getSteps();
      TypedResource resource = _Resource;
      EnumeratedValue[] wfValue = (EnumeratedValue[])resource.getValue(getWorkflowProperty());
      EnumeratedValue eValue = wfValue.length > 0 ? wfValue[0] : null;
      for (int i = 0; i < steps.length; i++) {
        if (steps[i].getValue().getCode() == eValue.getCode()) {
          steps[i].initialize(_Resource, _Property);
        }
      }
    } else {
      Step[] steps = getSteps();
      // For other properties the step is chosen from the current value when the member's ID is
      // negative and from getReplicaValue otherwise; only dynamic defaults of that step run.
      EnumeratedValue[] wfValue = (EnumeratedValue[])(_Resource.getID() < 0 ? _Resource.getValue(getWorkflowProperty()) : _Resource.getReplicaValue(getWorkflowProperty()));
      EnumeratedValue eValue = wfValue.length == 0 ? null : wfValue[0];
      for (int i = 0; i < steps.length; i++) {
        if (steps[i].getValue().getCode() == eValue.getCode()) {
          steps[i].dynamicDefaults(_Resource, _Property);
        }
      }
    }
  }
  /**
   * Clears the per-resource records in every step so none of them keeps the resource.
   */
  void unbind(TypedResource _Resource){

    Step[] steps = getSteps();
    for (int i = 0; i < steps.length; i++) {
      steps[i].unbind(_Resource);
    }
  }
    /**
     * Throws CANNOT_MODIFY_ITEM when a change is not allowed. Setting the workflow property to its
     * current value needs authorization in the current step; moving to another value needs a
     * permitted transition and authorization in the target step; any other property needs
     * authorization in the current step and, for object properties, a permitted user.
     */
    void verifyIsAuthorized(final ViewMember _Resource, final Property _Property, Object _NewValue) {
        final Step[] steps = this.getSteps();
        final EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(this.getWorkflowProperty());
        final EnumeratedValue eValue = (wfValue.length > 0) ? wfValue[0] : null;
        if (_Property.getID() == this.getWorkflowProperty().getID()) {
            if (_NewValue instanceof Integer) {
                // An Integer new value is turned into the workflow property's value of that code
                // so the comparisons below can use getCode.
                _NewValue = ((EnumeratedProperty)_Property).findValue(((Integer)_NewValue).intValue());
            }
            final EnumeratedValue[] currentWfValue = (EnumeratedValue[])_Resource.getValue(this.getWorkflowProperty());
            final EnumeratedValue currentValue = (currentWfValue.length == 0) ? null : currentWfValue[0];
            // Writing the same state again is treated as an edit within the current step.
            if (currentValue != null && currentValue.getCode() == ((EnumeratedValue)_NewValue).getCode()) {
                for (int j = 0; j < steps.length; ++j) {
                    if (steps[j].getValue().getCode() == currentValue.getCode() && !steps[j].isAuthorized(_Resource)) {
                        final String detail = " step: " + j + " !isAuthorized " + currentValue.getDebugString();
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_MODIFY_ITEM", Res.getString("CANNOT_MODIFY_ITEM") + detail);
                    }
                }
            } else if (currentValue != null) {
                boolean transitionPermitted = false;
                // A new member is checked against the starting step's transitions, whatever value
                // it already holds.
                Step currentStep = this.getCorrespondingStep(currentValue);
                // a new item transitions from the starting step
                if (_Resource.isNew()) {
                    currentStep = this.getStartingStep();
                }
                if (currentStep == null) {
                    final String detail = " null step " + currentValue.getDisplayName();
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_MODIFY_ITEM", Res.getString("CANNOT_MODIFY_ITEM") + detail);
                }
                // Each listed transition is compared by code with the new value; a matching one
                // must also be authorized in its target step.
                final EnumeratedValue[] permittedStateTransitions = currentStep.getPermittedStateTransitions(_Resource);
                for (int i = 0; i < permittedStateTransitions.length; ++i) {
                    if (permittedStateTransitions[i].getCode() == ((EnumeratedValue)_NewValue).getCode()) {
                        transitionPermitted = true;
                        // The target step is never null here, because loadFromFile rejects any
                        // transition whose code has no step.
                        if (!this.getCorrespondingStep((EnumeratedValue)_NewValue).isAuthorized(_Resource)) {
                            final String detail = " permitted state: " + i + " !isAuthorized " + permittedStateTransitions[i].getDebugString();
                            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_MODIFY_ITEM", Res.getString("CANNOT_MODIFY_ITEM") + detail);
                        }
                    }
                }
                // No transition led to the new value, so the move is rejected.
                if (transitionPermitted == false) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_MODIFY_ITEM", Res.getString("CANNOT_MODIFY_ITEM") + " !candidate");
                }
            }
        }
        else {
            // Any other property is checked against the step matching the member's current state.
            for (int k = 0; k < steps.length; ++k) {
                if (steps[k].getValue().getCode() == eValue.getCode()) {
                    if (!steps[k].isAuthorized(_Resource)) {
                        final String detail = " step: " + k + " !isAuthorized " + eValue.getDebugString();
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_MODIFY_ITEM", Res.getString("CANNOT_MODIFY_ITEM") + detail);
                    }
                    // Object property values arrive as Integer IDs; the new ID must belong to one
                    // of the permitted users.
                    if (_Property instanceof ObjectProperty) {
                        final User[] permittedUsers = steps[k].getPermittedUsers(_Resource, (ObjectProperty)_Property);
                        boolean permitted = false;
                        for (int l = 0; l < permittedUsers.length; ++l) {
                            if (permittedUsers[l].getID() == ((Integer)_NewValue).intValue()) {
                                permitted = true;
                            }
                        }
                        // An empty permitted list means the property is not limited in this step.
                        if (permittedUsers.length > 0 && !permitted) {
                            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_MODIFY_ITEM", Res.getString("CANNOT_MODIFY_ITEM") + " !legalValue");
                        }
                    }
                }
            }
        }
    }
    /**
     * Checks the step matching the member's current state for hidden and disabled rules and throws
     * CANNOT_MODIFY_ITEM on a violation; null arguments return without any check.
     */
    void verifyCanSetPropertyValue(final ViewMember _Resource, final Property _Property, final Object _NewValue) {
        if (_Resource == null || _Property == null) {
            return;
        }
        final Step[] steps = this.getSteps();
        for (int i = 0; i < steps.length; ++i) {
            // The workflow value is read again for each step, and only the step with the matching
            // code is checked.
            final EnumeratedValue[] wfValue = (EnumeratedValue[])_Resource.getValue(this.getWorkflowProperty());
            if (wfValue.length != 0 && wfValue[0].getCode() == steps[i].getValue().getCode()) {
                if (steps[i].isAccessDenied(_Resource, _Property)) {
                    final String detail = " !accessDenied " + _Property.getDebugString();
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_MODIFY_ITEM", Res.getString("CANNOT_MODIFY_ITEM") + detail);
                }
                if (!steps[i].isAccessGranted(_Resource, _Property)) {
                    final String detail = " !accessGranted " + _Property.getDebugString();
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_MODIFY_ITEM", Res.getString("CANNOT_MODIFY_ITEM") + detail);
                }
            }
        }
    }
    /**
     * Linear search by code; null when the workflow has no step for that code.
     */
    private Step getCorrespondingStep(EnumeratedValue _NewValue) {
        Step[] steps = getSteps();

        for (int i = 0; i < steps.length; i++) {
            if(steps[i].getValue().getCode() == _NewValue.getCode()) {
                return steps[i];
            }
        }
        return null;
    }
}
