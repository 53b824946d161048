#!/usr/bin/env bash
# Start: runs the game's MainActivity under Robolectric with the stand-ins in stubs/ and sends
# the game's commands, one a line, from a file (default start-example.txt) or from the arguments:
#   ./start.sh                      ./start.sh my-commands.txt
#   ./start.sh 'Login {}' 'ExecCmd GetDevId {}'
cd "$(dirname "$0")"
if [ $# -eq 1 ] && [ -f "$1" ]; then
    commands="$1"
elif [ $# -gt 0 ]; then
    commands=$(printf '%s\n' "$@")
else
    commands=start-example.txt
fi
mvn -B -q test -Dtest=GameHost -Dsurefire.failIfNoSpecifiedTests=false -Dgame.commands="$commands" \
    -Dsurefire.printSummary=false 2>&1 | grep -E "^(UnitySendMessage|> |returned |screen |toast |server |platform server)|ERROR|Exception" \
    | awk '/^server / && length($0) > 160 { $0 = substr($0, 1, 160) "…" } { print }'
