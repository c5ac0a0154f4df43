/* install_database_views: the importer calls it after adding catalog tables or properties, to rebuild the syn_ views over them. On this schema the syn_ names are the tables themselves, so there is no view to rebuild. */
CREATE OR REPLACE FUNCTION install_database_views(n_stname varchar) RETURNS void AS $$
BEGIN
  RETURN;
END;
$$ LANGUAGE plpgsql
;
