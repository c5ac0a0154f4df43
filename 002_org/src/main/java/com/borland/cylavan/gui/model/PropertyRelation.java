/*
 * Holds one condition of a where clause as four values that the constructor sets once and the
 * getters only read afterwards. The join type says whether the condition combines with the
 * following one by AND or by OR.
 */
package com.borland.cylavan.gui.model;

/**
 * One condition of a where clause: a property, a relation and a value, and the join type that
 * connects it to the next condition.
 */
public class PropertyRelation {

	public enum JoinType {
		AND, OR;
	}

	private String propertyName;
	private String relation;
	private String value;
	private JoinType joinType;

	public PropertyRelation(String propertyName, String relation, String value, JoinType joinType) {
		this.propertyName = propertyName;
		this.relation = relation;
		this.value = value;
		this.joinType = joinType;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getRelation() {
		return relation;
	}

	public String getValue() {
		return value;
	}

	public JoinType getJoinType() {
		return joinType;
	}

}
