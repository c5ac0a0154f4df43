/*
 * Carries one custom pattern rule: a view name, a field name, the pattern text, an index to
 * replace and the view name to replace from, all changeable through setters except the view name.
 */
package com.cylavan.importexport;

import java.util.Formatter;

public class CustomPattern {
   String viewName;
   private String fieldName;
   private String pattern;
   private Integer indexToReplace;
   private String replaceFromViewName;
   
   
   /**
    * Package-private; viewName has no setter, so it is assigned directly while the other four go
    * through their setters.
    */
   CustomPattern(String viewName, String fieldName, String pattern, Integer indexToReplace, String replaceFromViewName) {
      this.viewName = viewName; 
      setFieldName(fieldName);
      setPattern(pattern);
      setIndexToReplace(indexToReplace);
      setReplaceFromViewName(replaceFromViewName);
   }
   
   @Override
   public String toString() {
      // Joins the five values with commas in declaration order and closes the Formatter once its
      // text is taken; a null index prints as null under %d.
      try(Formatter f = new Formatter()) {
         f.format( "%s,%s,%s,%d,%s", viewName, getFieldName(), getPattern(), getIndexToReplace(), getReplaceFromViewName());
         return f.toString();
      }
   }

   public String getFieldName() {
      return fieldName;
   }

   public void setFieldName(String fieldName) {
      this.fieldName = fieldName;
   }

   public String getPattern() {
      return pattern;
   }

   public void setPattern(String pattern) {
      this.pattern = pattern;
   }

   public Integer getIndexToReplace() {
      return indexToReplace;
   }

   public void setIndexToReplace(Integer indexToReplace) {
      this.indexToReplace = indexToReplace;
   }

   public String getReplaceFromViewName() {
      return replaceFromViewName;
   }

   public void setReplaceFromViewName(String replaceFromViewName) {
      this.replaceFromViewName = replaceFromViewName;
   }
}
