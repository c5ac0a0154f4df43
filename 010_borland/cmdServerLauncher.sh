#!/bin/sh
# Starts the stcmd command server (com.borland.cylavan.cmdline.Server) for the client key given
# as $1. The stcmd client runs this script from its working folder when no server answers.
# The program's classes come from CYLAVAN_CLASSPATH, or else from CLASSPATH.
CP="${CYLAVAN_CLASSPATH:-$CLASSPATH}"
exec java -cp "$CP" com.borland.cylavan.cmdline.Server "$1" > /dev/null 2>&1
