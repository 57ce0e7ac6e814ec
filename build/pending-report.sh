#!/usr/bin/env bash
# Compiles pending/ together with the build (mvn -Ppending compile) and prints the errors per file,
# then a count of files with errors, and of files still waiting, per part of ../shared/parts/.
# Usage: build/pending-report.sh [PART]   (with PART, only that part's files are listed)
set -uo pipefail
cd "$(dirname "$0")/.."
log=target/pending-report.log
mkdir -p target
mvn -q -B -Ppending compile > "$log" 2>&1
python3 - "$log" "${1:-}" <<'PY'
import collections, glob, os, re, sys
log, only = sys.argv[1], sys.argv[2]
errors = collections.defaultdict(list)
for line in open(log, errors='replace'):
    m = re.match(r'\[ERROR\] (?:file://)?/\S*?/((?:pending/)?src/main/java/\S+?):\[?(\d+)[,:](\d+)\]? (.*)', line)
    if m:
        errors[m.group(1).replace('pending/', '', 1)].append(f'{m.group(2)}:{m.group(3)} {m.group(4).strip()}')
part_of = {}
for f in sorted(glob.glob('../shared/parts/*.txt')):
    if f.endswith('.missing.txt'):
        continue
    for path in open(f).read().split():
        part_of[path] = os.path.basename(f)[:-4]
waiting = {p[len('pending/'):] for p in glob.glob('pending/src/main/java/**/*.*', recursive=True)}
per_part = collections.Counter(part_of.get(p, '(other)') for p in errors)
wait_part = collections.Counter(part_of.get(p, '(other)') for p in waiting)
for path in sorted(errors):
    if only and part_of.get(path) != only:
        continue
    print(f'{path} [{part_of.get(path, "(other)")}]')
    for e in errors[path][:40]:
        print('   ', e)
print('\npart            files with errors   files in pending/')
for part in sorted(set(per_part) | set(wait_part)):
    print(f'{part:16}{per_part[part]:>18}{wait_part[part]:>20}')
if not errors:
    print('no errors' if 'BUILD FAILURE' not in open(log).read() else 'the build failed before compiling: see ' + log)
PY
