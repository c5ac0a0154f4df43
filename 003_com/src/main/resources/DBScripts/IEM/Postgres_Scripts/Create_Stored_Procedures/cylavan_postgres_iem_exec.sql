/* IEM_EXEC: fills the temp store (schema iem_tempdb__) that the export reads. The catalog tables, the server settings and the vault content list are copied whole; each artifact table that the catalog names (syn_<stname>) is copied with the rows of the chosen projects: the project table by id, a table with a projectid column by that column, any other table whole. */
CREATE OR REPLACE FUNCTION iem_exec(n_tenantid integer) RETURNS void AS $$
DECLARE
  v_projects integer[];
  v_table varchar;
BEGIN
  SELECT string_to_array(project_list, ',')::integer[] INTO v_projects FROM iem_tempdb__.t_iem_exp_params;
  FOREACH v_table IN ARRAY ARRAY['ctables', 'cfields', 'cenums', 'ctstrc', 'ccomponents', 'lcomm', 'syn_serversettings', 'vault_content'] LOOP
    EXECUTE format('CREATE TABLE iem_tempdb__.%I AS SELECT * FROM public.%I', v_table, v_table);
  END LOOP;
  FOR v_table IN SELECT 'syn_' || lower(stname) FROM public.ctables LOOP
    IF v_table = 'syn_project' THEN
      EXECUTE format('CREATE TABLE iem_tempdb__.%I AS SELECT * FROM public.%I WHERE id = ANY($1)', v_table, v_table) USING v_projects;
    ELSIF EXISTS (SELECT 1 FROM information_schema.columns WHERE table_schema = 'public' AND table_name = v_table AND column_name = 'projectid') THEN
      EXECUTE format('CREATE TABLE iem_tempdb__.%I AS SELECT * FROM public.%I WHERE projectid = ANY($1)', v_table, v_table) USING v_projects;
    ELSE
      EXECUTE format('CREATE TABLE iem_tempdb__.%I AS SELECT * FROM public.%I', v_table, v_table);
    END IF;
    PERFORM fn_log_message('IEM_EXEC extracted ' || v_table);
  END LOOP;
END;
$$ LANGUAGE plpgsql
;
