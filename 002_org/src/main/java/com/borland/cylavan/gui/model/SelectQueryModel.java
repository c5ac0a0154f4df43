/*
 * Holds the settings of a select query and turns them into one query string with toQuery. Clauses
 * always come in a fixed order: output columns and type, then the history, deleted and backlog
 * modifiers, then the label, at, into, where, for and order by clauses. An optional clause is
 * written only when its field is non-null or its constraint enum is not DISABLED, and a private
 * helper builds the text of each clause. Setters keep the given lists and maps by reference.
 * serialise and deserialise turn the fields into a map from field name to string and back by
 * reflection, so the field names are the map keys.
 */
package com.borland.cylavan.gui.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectQueryModel {

	/**
	 * Chooses the select list when propertyNames is null, and each constant maps to a fixed
	 * keyword in getOutputColumnsValue. SELECTED_PROPERTIES has no case there, so it yields "*".
	 */
	public enum OutputColumns {
		ALL_PROPERTIES, SELECTED_PROPERTIES, ACCESS_RIGHTS, LINKED_ITEMS, CHANGES, FILTER, HISTORICAL_REVISIONS, LIFECYCLE, LINKS, WORK_RECORDS, DIFFERENCES, AGILE_BREAKDOWN, SCOPE_CHANGE;
	}

	/**
	 * For this enum and the two below, DISABLED makes toQuery leave the clause out. The other
	 * constants pick the clause form in getAtClause, getWhereClause and getOrderByClause.
	 */
	public enum AtConstraint {
		DISABLED, LABEL, PROMOTION_STATE, DATE_TIME;
	}

	public enum WhereConstraint {
		DISABLED, LABEL, QUERY, PROPERTY_RELATION;
	}

	public enum OrderByConstraint {
		DISABLED, PROPERTY_LIST, FILTER
	}

	private OutputColumns outputColumns;
	/**
	 * When non-null, this list takes precedence over outputColumns and is written as a
	 * comma-separated column list.
	 */
	private List<String> propertyNames;
	private String filterName;
	private List<String> betweenLabelNames;
	private String attachedToLabelName;
	private String typeName;
	private boolean history;
	private boolean deleted;
	private boolean backlog;
	private AtConstraint atConstraint;
	/**
	 * Quoted into the at clause; what it means depends on atConstraint.
	 */
	private String atValue;
	/**
	 * Written only for DATE_TIME, and only when non-null.
	 */
	private String pattern;
	private String fileName;
	/**
	 * Null or empty means no separator clause is written.
	 */
	private String separator;
	private boolean headers;
	private WhereConstraint whereConstraint;
	/**
	 * Read only when whereConstraint is PROPERTY_RELATION.
	 */
	private List<PropertyRelation> wherePropertyRelations;
	private String whereValue;
	/**
	 * Maps a folder name to its recurse flag for the for clause.
	 */
	private Map<String, Boolean> folderHierarchies;
	private OrderByConstraint orderByConstraint;
	/**
	 * Read as a single filter name for FILTER, and as ordered property names for PROPERTY_LIST.
	 */
	private List<String> orderByValues;

	public SelectQueryModel() {
		super();
		init();
	}

	/**
	 * Restores the defaults: null references, false flags and DISABLED constraints. outputColumns
	 * and wherePropertyRelations are not assigned here, so reset keeps their values.
	 */
	private void init() {
		this.propertyNames = null;
		this.filterName = null;
		this.attachedToLabelName = null;
		this.typeName = null;
		this.history = false;
		this.deleted = false;
		this.backlog = false;
		this.betweenLabelNames = null;
		this.atConstraint = AtConstraint.DISABLED;
		this.atValue = null;
		this.pattern = null;
		this.fileName = null;
		this.separator = null;
		this.headers = false;
		this.whereConstraint = WhereConstraint.DISABLED;
		this.whereValue = null;
		this.folderHierarchies = null;
		this.orderByConstraint = OrderByConstraint.DISABLED;
		this.orderByValues = null;
	}

	/**
	 * Example: ALL_PROPERTIES, type ChangeRequest, history on and a QUERY where value Open give
	 * select * from ChangeRequest history where query = "Open".
	 */
	public String toQuery() {

		StringBuilder query = new StringBuilder();

		// output columns
		query.append("select " + getOutputColumnsValue() + " ").append("from " + typeName);

		// # modifiers
		// history
		if (history) {
			query.append(" ").append("history");
		}

		// deleted
		if (deleted) {
			query.append(" ").append("deleted");
		}

		// backlog
		if (this.backlog) {
			query.append(" ").append("backlog");
		}

		// between-labels
		if (betweenLabelNames != null) {
			query.append(" ").append(getBetweenLabelsClause());
		}

		// attached-to-label
		if (attachedToLabelName != null) {
			query.append(" ").append("attached-to-label \"" + attachedToLabelName + "\"");
		}

		// at
		if (atConstraint != AtConstraint.DISABLED) {
			query.append(" ").append(getAtClause());
		}

		// into
		if (fileName != null) {
			query.append(" ").append("into \"" + fileName + "\"");
			if (separator != null && !"".equals(separator)) {
				query.append(" ").append("separator '" + separator + "'");
			}
			// Once an into file is set, the headers clause is always written, as on or off.
			query.append(" ").append(getHeadersClause());
		}

		// where
		if (whereConstraint != WhereConstraint.DISABLED) {
			query.append(" ").append(getWhereClause());
		}

		// for
		if (folderHierarchies != null) {
			query.append(" ").append(getForFolderClause());
		}

		// order by
		if (orderByConstraint != OrderByConstraint.DISABLED) {
			query.append(" ").append(getOrderByClause());
		}

		return query.toString();
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * FILTER reads only the first entry of orderByValues. PROPERTY_LIST joins every entry, so
	 * ["Priority", "Status"] gives order by Priority, Status.
	 */
	private String getOrderByClause() {
		StringBuilder orderByClause = new StringBuilder();
		switch (orderByConstraint) {
		case FILTER:
			orderByClause.append("order by orderFilter = \"");
			orderByClause.append(this.orderByValues.get(0)).append("\"");
			break;
		case PROPERTY_LIST:
			orderByClause.append("order by ");
			for (int i = 0; i < orderByValues.size(); i++) {
				String orderByValue = orderByValues.get(i);
				orderByClause.append(orderByValue);
				if (i < orderByValues.size() - 1) {
					orderByClause.append(", ");
				}
			}
			break;
		}
		return orderByClause.toString();
	}

	/**
	 * Example: propertyNames [Name, Owner] gives "Name, Owner" whatever outputColumns holds. With
	 * propertyNames null, FILTER and filterName Mine give filter = "Mine".
	 */
	private String getOutputColumnsValue() {
		String selectColumns = "*";
		if (propertyNames != null) {
			// There is a list of output column names, process them into a csv
			// string
			StringBuilder propertyList = new StringBuilder();
			for (int i = 0; i < propertyNames.size(); i++) {
				String propertyName = propertyNames.get(i);
				propertyList.append(propertyName);
				if (i < propertyNames.size() - 1) {
					propertyList.append(", ");
				}
			}
			selectColumns = propertyList.toString();
		} else {
			// init does not set outputColumns, so it must be set before toQuery whenever
			// propertyNames is null, because switching on null throws NullPointerException.
			switch (outputColumns) {
			case ACCESS_RIGHTS:
				selectColumns = "access-rights";
				break;
			case ALL_PROPERTIES:
				selectColumns = "*";
				break;
			case CHANGES:
				selectColumns = "changes";
				break;
			case FILTER:
				selectColumns = "filter = \"" + filterName + "\"";
				break;
			case LINKED_ITEMS:
				selectColumns = "linked-items";
				break;
			case AGILE_BREAKDOWN:
				selectColumns = "agile-breakdown";
				break;
			case DIFFERENCES:
				selectColumns = "differences";
				break;
			case LIFECYCLE:
				selectColumns = "lifecycle";
				break;
			case LINKS:
				selectColumns = "links";
				break;
			case HISTORICAL_REVISIONS:
				selectColumns = "historical-revisions";
				break;
			case SCOPE_CHANGE:
				selectColumns = "scope-change";
				break;
			case WORK_RECORDS:
				selectColumns = "workrecords";
				break;
			}
		}
		return selectColumns;
	}

	/**
	 * Label names are joined by and with no quotes, so [Build1, Build2] gives between-labels
	 * Build1 and Build2.
	 */
	private String getBetweenLabelsClause() {
		StringBuilder betweenClause = new StringBuilder();
		betweenClause.append("between-labels ");
		for (int i = 0; i < betweenLabelNames.size(); i++) {
			String betweenLabelName = betweenLabelNames.get(i);
			betweenClause.append(betweenLabelName);
			if (i < betweenLabelNames.size() - 1) {
				betweenClause.append(" and ");
			}
		}
		return betweenClause.toString();
	}

	/**
	 * The constants differ only in the key after at. DATE_TIME with atValue v and pattern p gives
	 * at datetime = "v" -pattern "p".
	 */
	private String getAtClause() {
		StringBuilder atClause = new StringBuilder();
		switch (atConstraint) {
		case DATE_TIME:
			atClause.append("at ").append("datetime = ").append("\"").append(atValue).append("\"");
			if (pattern != null) {
				atClause.append(" -pattern \"").append(pattern).append("\"");
			}
			break;
		case LABEL:
			atClause.append("at ").append("label = \"").append(atValue).append("\"");
			break;
		case PROMOTION_STATE:
			atClause.append("at ").append("promotionstate = \"").append(atValue).append("\"");
			break;
		}
		return atClause.toString();
	}

	/**
	 * Example: {Src=true, Doc=false} gives for folder = 'Src' recurse or folder = 'Doc', with
	 * folders in the map's key iteration order. A null flag value throws on unboxing, and an empty
	 * map yields just for after the trim.
	 */
	private String getForFolderClause() {
		StringBuilder forFolderValue = new StringBuilder();
		if (folderHierarchies != null) {
			forFolderValue.append("for ");
			List<String> folderNames = new ArrayList<String>(folderHierarchies.keySet());
			for (int i = 0; i < folderNames.size(); i++) {
				forFolderValue.append("folder = '").append(folderNames.get(i)).append("'");
				if (folderHierarchies.get(folderNames.get(i))) {
					forFolderValue.append(" recurse");
				}
				if (i < folderNames.size() - 1) {
					// not last folder
					forFolderValue.append(" or ");
				}
			}
		}
		return forFolderValue.toString().trim();
	}

	private String getHeadersClause() {
		if (headers) {
			return "headers = 'on'";
		}
		return "headers = 'off'";
	}

	/**
	 * The join type of relation i decides the word placed between relations i and i+1, so the last
	 * relation's join type is never read. Example: Status = Open joined by AND, then Owner = Me,
	 * gives where Status = "Open" and Owner = "Me".
	 */
	private String getWhereClause() {
		StringBuilder whereClause = new StringBuilder();
		switch (whereConstraint) {
		case LABEL:
			whereClause.append("where attached-label = ").append("\"").append(whereValue).append("\"");
			break;
		case QUERY:
			whereClause.append("where query = ").append("\"").append(whereValue).append("\"");
			break;
		case PROPERTY_RELATION:
			whereClause.append("where ");
			for (int i = 0; i < wherePropertyRelations.size(); i++) {
				PropertyRelation relation = wherePropertyRelations.get(i);
				whereClause.append(relation.getPropertyName()).append(" ").append(relation.getRelation()).append(" \"").append(relation.getValue()).append("\"");
				if (i < wherePropertyRelations.size() - 1) {
					// not last property
					switch (relation.getJoinType()) {
					case AND:
						whereClause.append(" and ");
						break;
					case OR:
						whereClause.append(" or ");
						break;
					}
				}
			}
			break;
		}

		return whereClause.toString();
	}

	/**
	 * Collects the fields declared by the runtime class and, for a subclass, also those declared
	 * by SelectQueryModel, so the subclass's fields are included too. Only those two classes are
	 * scanned. An IllegalAccessException stops the loop, and the map filled so far is returned.
	 */
	public Map<String, String> serialise() {
		Map<String, String> output = new HashMap<String, String>();
		try {
			List<Field> fields = new ArrayList<Field>();
			fields.addAll(Arrays.asList(this.getClass().getDeclaredFields()));
			if (!this.getClass().equals(SelectQueryModel.class)) {
				fields.addAll(Arrays.asList(SelectQueryModel.class.getDeclaredFields()));
			}
			for (Field field : fields) {
				String name = field.getName();
				if (!name.contains("$SWITCH_TABLE$") && !Modifier.isTransient(field.getModifiers())) {
					// The fields are private, so reflective reads need access turned on.
					field.setAccessible(true);
					Object fieldValue = field.get(this);
					String value = serialise(fieldValue);
					output.put(name, value);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * Always builds a plain SelectQueryModel and looks up each key among SelectQueryModel's own
	 * declared fields. A key with no such field throws NoSuchFieldException, which ends the loop,
	 * so entries not yet visited keep their init values.
	 */
	public static SelectQueryModel deserialise(Map<String, String> input) {
		SelectQueryModel model = new SelectQueryModel();
		try {
			for (Map.Entry<String, String> entry : input.entrySet()) {
				String name = entry.getKey();
				String value = entry.getValue();
				Field field = SelectQueryModel.class.getDeclaredField(name);
				Object typedValue = deserialise(value, field);
				field.set(model, typedValue);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * null becomes "", and a list becomes its elements' toString values joined by commas: [a, b]
	 * gives "a,b" and an empty list gives "". Any other value uses toString, so a map is written
	 * in its toString form, such as {x=true}.
	 */
	private String serialise(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof List) {
			String out = "";
			for (Object o : (List<?>) value) {
				out += o.toString() + ",";
			}
			return out.isEmpty() ? out : out.substring(0, out.length() - 1);
		}
		return value.toString();
	}

	/**
	 * Reverses the instance serialise. Enum fields go through Enum.valueOf, which throws
	 * IllegalArgumentException for an unknown name, and this exception is not caught in
	 * deserialise. Boolean fields use parseBoolean, so anything other than true, ignoring case,
	 * gives false; that includes "", because primitives skip the null rule. Any other field gets
	 * the string as it is.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object deserialise(String value, Field field) {
		// An empty string is read back as null for non-primitive fields.
		if (value.isEmpty() && !field.getType().isPrimitive()) {
			return null;
		}
		if (field.getType().isEnum()) {
			return Enum.valueOf((Class<? extends Enum>) field.getType(), value);
		}
		if (boolean.class.isAssignableFrom(field.getType())) {
			return Boolean.parseBoolean(value);
		}
		if (List.class.isAssignableFrom(field.getType())) {
			// Splits on commas: "a,b" gives a
			// fixed-size list [a, b].
			return Arrays.asList(value.split(","));
		}
		if (Map.class.isAssignableFrom(field.getType())) {
			Map<String, Boolean> map = new HashMap<String, Boolean>();
			// Drops the enclosing characters and splits pairs on "=", e.g. "{x=true}" gives x
			// mapped to Boolean.TRUE.
			value = value.substring(1, value.length() - 1);
			String[] values = value.split(",");
			for (String pair : values) {
				String[] parts = pair.split("=");
				map.put(parts[0].trim(), Boolean.valueOf(parts[1].trim()));
			}

			return map;
		}
		return value;
	}

	public void setAtClause(AtConstraint atContstraint, String atValue) {
		this.atConstraint = atContstraint;
		this.atValue = atValue;
	}

	/**
	 * A null separator is stored as "", which toQuery treats the same as no separator.
	 */
	public void setFileName(String fileName, String separator, boolean headers) {
		this.fileName = fileName;
		if (separator == null) {
			this.separator = "";
		} else {
			this.separator = separator;
		}
		this.headers = headers;
	}

	/**
	 * Meant for LABEL and QUERY, where whereValue is quoted into the clause. Passing
	 * PROPERTY_RELATION here uses whatever wherePropertyRelations already holds.
	 */
	public void setWhereClause(WhereConstraint whereConstraint, String whereValue) {
		this.whereConstraint = whereConstraint;
		this.whereValue = whereValue;
	}

	/**
	 * Also switches whereConstraint, so a later setWhereClause call replaces this choice while
	 * keeping the list.
	 */
	public void setWhereClauseWithPropertyList(List<PropertyRelation> propertyRelations) {
		this.whereConstraint = WhereConstraint.PROPERTY_RELATION;
		this.wherePropertyRelations = propertyRelations;
	}

	public void setOrderByClause(OrderByConstraint orderByType, List<String> orderByPropertyValues) {
		this.orderByConstraint = orderByType;
		this.orderByValues = orderByPropertyValues;
	}

	public void setForFolders(Map<String, Boolean> ForFolders) {
		this.folderHierarchies = ForFolders;
	}

	public OutputColumns getOutputColumns() {
		return outputColumns;
	}

	/**
	 * Clears propertyNames so that the enum choice takes effect. The list overload below leaves
	 * outputColumns unchanged, and the list wins while it is non-null.
	 */
	public void setOutputColumnsAndType(OutputColumns outputColumns, String typeName) {
		this.outputColumns = outputColumns;
		this.typeName = typeName;
		this.propertyNames = null;
	}

	public void setOutputColumnsAndType(List<String> propertyNames, String typeName) {
		this.propertyNames = propertyNames;
		this.typeName = typeName;
	}

	public List<String> getPropertyNames() {
		return propertyNames;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public String getAttachedToLabelName() {
		return attachedToLabelName;
	}

	public void setAttachedToLabelName(String attachedToLabelName) {
		this.attachedToLabelName = attachedToLabelName;
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isBacklog() {
		return backlog;
	}

	public void setBacklog(boolean backlog) {
		this.backlog = backlog;
	}

	public List<String> getBetweenLabelNames() {
		return betweenLabelNames;
	}

	public void setBetweenLabelNames(List<String> betweenLabelNames) {
		this.betweenLabelNames = betweenLabelNames;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public boolean isHeaders() {
		return headers;
	}

	public AtConstraint getAtContraint() {
		return atConstraint;
	}

	public String getAtValue() {
		return atValue;
	}

	public String getFileName() {
		return fileName;
	}

	public String getSeparator() {
		return separator;
	}

	public WhereConstraint getWhereConstraint() {
		return whereConstraint;
	}

	public List<PropertyRelation> getWherePropertyRelations() {
		return wherePropertyRelations;
	}

	public String getWhereValue() {
		return whereValue;
	}

	public OrderByConstraint getOrderByConstraint() {
		return orderByConstraint;
	}

	public List<String> getOrderByValues() {
		return orderByValues;
	}

	public Map<String, Boolean> getFolderHierarchies() {
		return folderHierarchies;
	}

	public void reset() {
		init();
	}

}
