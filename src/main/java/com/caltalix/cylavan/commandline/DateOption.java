package com.caltalix.cylavan.commandline;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Date option accepting any pairing of SHORT through FULL date and time styles in the default
 * locale.
 */
class DateOption extends Option{

	private Date parsedDate = null;
	// Declare the various date/time styles in order from least to most detailed.
	private final int[] styles = {	DateFormat.SHORT,
									DateFormat.MEDIUM,
									DateFormat.LONG,
									DateFormat.FULL };

	DateOption(String longName, boolean required){
		super(longName, required);
	}

	DateOption(String longName, boolean required, Object exclGroup){
		super(longName, required, exclGroup);
	}
	
	DateOption(String longName, boolean required, Object excl, Object req){
		super(longName, required, excl, req);
	}

	DateOption(String longName, int numArgs, int maxArgs, Object group){
		super(longName, numArgs, maxArgs, group);
	}

	Date getDate(){
		return parsedDate;
	}
			
	// Programmatic decorator so that all the supported date/time styles
	// (Short, Medium, Long and Full) are shown on the usage screen.
	String getUsage(){
		StringBuffer sb = new StringBuffer();
		String EOL = System.getProperty("line.separator");
		Date exampleDateTime = new Date();

		sb.append(Messages.getMessage("TIME_OPTION_VALID_DATE_TIME_MSG"));
		sb.append(EOL);

		// The usage lists only same-style pairs, 4 of the 16 accepted forms.
		for(int i = 0; i < styles.length; i++){
			DateFormat df = DateFormat.getDateTimeInstance(styles[i], styles[i]);
			sb.append("        \"" + df.format(exampleDateTime) + "\"" + EOL);
		}

		return sb.toString();
	}

	Object resolveValue(String value){
		String inputValue = value;
		Date d = null;
		ParsePosition pp = new ParsePosition(0);
	
		// Tries all 16 date/time style pairs, SHORT first. The first pair that parses the whole
		// string wins.
		for(int date = 0; date < styles.length && d == null; date++){
			for(int time = 0; time < styles.length && d == null; time++){
				// parse() advances pp, so without the reset the next format would start
				// mid-string.
				pp.setIndex(0); // Always reset position
				try{
					d = DateFormat.getDateTimeInstance(styles[date], styles[time]).parse(inputValue, pp);
				
					// Returned Date != NULL, but complete string not parsed -
					//   Not a match, reset and try again.
					if(d != null){
						// A partial parse, such as one with trailing text, is not a match.
						if(pp.getIndex() == inputValue.length()){
							/* Success! A fully matched (parsed) string */
							break;
						}else{
							d = null;
						}
					}
				}catch(Throwable t){
					// Any exception counts as no match for this pair.
					d = null;
				}

			}
		}
		// Null when no pair parsed the whole value.
		return d;
	}
}
