/* IEM_INIT: starts an export. It clears the export log and keeps the chosen projects in the temp store (schema iem_tempdb__, made just before the call) for IEM_EXEC. */
CREATE OR REPLACE FUNCTION iem_init(n_project_list varchar, n_ignore_audits integer, n_ignore_disabled_udas integer, n_cylavan_schema varchar) RETURNS void AS $$
BEGIN
  DELETE FROM public.t_iem_exp_log;
  CREATE TABLE iem_tempdb__.t_iem_exp_params (project_list varchar(4000));
  INSERT INTO iem_tempdb__.t_iem_exp_params VALUES (n_project_list);
  PERFORM fn_log_message('IEM_INIT projects ' || n_project_list);
END;
$$ LANGUAGE plpgsql
;
