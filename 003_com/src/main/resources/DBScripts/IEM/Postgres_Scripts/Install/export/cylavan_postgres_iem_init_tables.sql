/* The log that the export procedures write and the manager reads back (t_iem_exp_log). A line that starts with ';' ends a statement. */
CREATE TABLE IF NOT EXISTS t_iem_exp_log (id serial PRIMARY KEY, message varchar(4000), logtime timestamp NOT NULL DEFAULT now())
;
