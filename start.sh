#!/usr/bin/env bash
# Starts the stand-in game with the mod loaded as the loader named by --loader does it (see README.md):
#   bash start.sh --loader neoforge|forge --username Dev --gameDir run
set -e
cd "$(dirname "$0")"
[ -n "${JAVA_HOME:-}" ] || JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25* | head -n 1)
export JAVA_HOME
loader=""
args=("$@")
for ((i = 0; i < ${#args[@]}; i++)); do
  [ "${args[i]}" = "--loader" ] && loader="${args[i+1]}"
done
if [ ! -f freecam/target/classpath.txt ] || [ ! -f stubs/target/freecam-stubs.jar ]; then
  mvn -q -B -DskipTests package >&2
fi
exec "$JAVA_HOME/bin/java" -Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory "-javaagent:stubs/target/freecam-stubs.jar=$loader" \
  -cp "freecam/target/freecam-1.0.0.jar:$(cat freecam/target/classpath.txt)" net.minecraft.client.main.Main "$@"
