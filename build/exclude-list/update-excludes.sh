#!/bin/bash
# Recompute 001_com/src/main/excluded-sources.txt for the work tree you are in (how the list is kept).
#   update-excludes.sh            real R from aapt over 001_com/src/main/res (what Maven will compile)
#   update-excludes.sh --tmpR     a temporary R with every name of shared/gaps/r_usage.tsv (to check code
#                                 that waits for resources; never commit the list it writes)
#   update-excludes.sh --kotlin   also runs kotlinc (slow: 5-15 min): .kt files that compile come in, and the
#                                 Java files that need them. Without it, .kt files keep their status in the list
#                                 (if a Java change breaks a .kt file that is in, run with --kotlin).
# Results: /tmp/fp-<tree>/compiling.txt, first-errors.txt (first pass errors per file).
set -uo pipefail
root=$(git rev-parse --show-toplevel); cd "$root"
name=$(basename "$root"); out=/tmp/fp-$name
mods=build/android-libs,002_brinorex
[ -f stubs/sdk/pom.xml ] && mods=$mods,stubs/sdk
mvn -B -q install -DskipTests -pl "$mods" >/tmp/ue-$name.log 2>&1 || { tail -40 /tmp/ue-$name.log; exit 1; }
mvn -B -q -pl 001_com generate-sources >>/tmp/ue-$name.log 2>&1 || { tail -40 /tmp/ue-$name.log; exit 1; }
(cd 001_com && mvn -B -q dependency:build-classpath -Dmdep.outputFile=$out.cp >/dev/null 2>&1)
tr ':' '\n' < $out.cp | grep '\.jar$' | grep -v '/org/robolectric/\|junit\|hamcrest\|/androidx/test/' > $out.jars
# this tree's own stand-ins, not the jar that another tree may have installed since
[ -d stubs/sdk/target/classes ] && sed -i "s#^.*/stub-sdk/[^/]*/stub-sdk-[^/]*\.jar\$#$root/stubs/sdk/target/classes#" $out.jars
# a copy of the project's own jars from ~/.m2, which another tree's install may be rewriting meanwhile
rm -rf $out.snap; mkdir -p $out.snap
for j in $(grep '/com/tellevio/' $out.jars); do cp "$j" $out.snap/ && sed -i "s#^$j\$#$out.snap/$(basename $j)#" $out.jars; done
extra=(--extra 001_com/target/generated-sources/r)
if [ "${1:-}" = "--tmpR" ]; then python3 "$root"/build/exclude-list/genR.py /tmp/genR-$name; extra=(--extra /tmp/genR-$name); fi
# stand-in SDKs come as a jar (installed above) on the class path
run_slot() {  # at most 3 heavy compiles at once on this machine (memory)
  local i s
  for i in $(seq 1 360); do
    for s in ${FIXPOINT_SLOTS:-1 2 3}; do
      exec 9>/tmp/fixpoint-slot-$s.lock
      if flock -n 9; then "$@"; local rc=$?; exec 9>&-; return $rc; fi
    done
    sleep 5
  done
  echo "no free slot"; return 1
}
mode=${1:-}
run_slot python3 "$root"/build/exclude-list/fixpoint.py "$root" "$out" --cp $out.jars "${extra[@]}"
if [ "$mode" = "--kotlin" ]; then
  # Kotlin against the Java set, then Java again with the Kotlin classes, until both stand still
  for round in 1 2 3; do
    run_slot python3 "$root"/build/exclude-list/kfix.py "$root" "$out"
    cp $out/compiling.txt $out/compiling.prev
    rm -rf $out/kclasses.keep; cp -r $out/kclasses $out/kclasses.keep
    run_slot python3 "$root"/build/exclude-list/fixpoint.py "$root" "$out" --cp $out.jars "${extra[@]}" --cp-dir $out/kclasses.keep
    cp $out/kt-compiling.txt $out/kt-compiling.prev
    if cmp -s $out/compiling.txt $out/compiling.prev; then break; fi
  done
  cat $out/kt-compiling.txt >> $out/compiling.txt
else
  # .kt files keep the status they have in the list
  python3 - "$root" "$out" <<'PY'
import os, sys
root, out = sys.argv[1:3]
src = os.path.join(root, '001_com/src/main/java')
ex = set(l.strip() for l in open(os.path.join(root, '001_com/src/main/excluded-sources.txt')) if not l.startswith('#'))
kt = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith('.kt'))
with open(os.path.join(out, 'compiling.txt'), 'a') as w:
    for k in kt:
        if k not in ex: w.write(k + '\n')
PY
fi
python3 - "$root" "$out" "${1:-}" <<'PY'
import os, sys
root, out, mode = sys.argv[1:4]
src = os.path.join(root, '001_com/src/main/java')
allf = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith(('.java', '.kt')))
comp = set(l.strip() for l in open(os.path.join(out, 'compiling.txt')))
ex = [f for f in allf if f not in comp]
path = os.path.join(root, '001_com/src/main/excluded-sources.txt')
hdr = [l for l in open(path) if l.startswith('#')]
open(path, 'w').write(''.join(hdr) + '\n'.join(ex) + '\n')
print(f'{len(allf) - len(ex)} of {len(allf)} files in the build ({mode or "real R"})')
PY
