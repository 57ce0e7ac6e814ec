#!/usr/bin/env bash
# Brings back from pending/ every file that compiles: moves them all to src/, then moves the files
# with errors back to pending/ (with git mv), round by round, until the build compiles.
# Usage: build/promote.sh [PART | FILE...]   (a part of ../shared/parts/, or src/main/java/... paths:
# only those pending files are tried)
set -uo pipefail
cd "$(dirname "$0")/.."
log=target/promote.log
mkdir -p target
back() { mkdir -p "$(dirname "$2")"; git mv -k "$1" "$2"; }
if [ $# = 1 ] && [ -f "../shared/parts/$1.txt" ]; then set -- $(cat "../shared/parts/$1.txt"); fi
for f in ${*:-$(cd pending 2>/dev/null && find src -type f)}; do [ -f "pending/$f" ] && back "pending/$f" "$f"; done
for round in $(seq 1 30); do
  mvn -q -B compile > "$log" 2>&1 && { echo "round $round: the build compiles"; break; }
  files=$(grep -oE '^\[ERROR\] (file://)?/\S+/src/main/java/\S+\.(kt|java)' "$log" \
    | sed -E 's#^\[ERROR\] (file://)?/\S+/(src/main/java/)#\2#' | sort -u)
  [ -n "$files" ] || { echo "the build fails outside the sources: see $log"; exit 1; }
  echo "round $round: $(echo "$files" | wc -l) files with errors go back to pending/"
  for f in $files; do back "$f" "pending/$f"; done
done
echo "$(cd pending 2>/dev/null && find src -type f | wc -l) files stay in pending/"
