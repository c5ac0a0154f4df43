/* Adds one line to the export log. */
CREATE OR REPLACE FUNCTION fn_log_message(n_message varchar) RETURNS void AS $$
BEGIN
  INSERT INTO public.t_iem_exp_log (message) VALUES (n_message);
END;
$$ LANGUAGE plpgsql
;
