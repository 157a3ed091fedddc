#!/bin/bash
# Recompute 001_com/src/main/excluded-sources.txt for the work tree you are in (how the list is kept).
#   update-excludes.sh            real R from aapt over 001_com/src/main/res (what Maven will compile)
#   update-excludes.sh --tmpR     a temporary R with every name of shared/gaps/r_usage.tsv (to check code
#                                 that waits for resources; never commit the list it writes)
#   update-excludes.sh --kotlin   tries every .kt file (slow: 30+ min); without it only the .kt files that the
#                                 list has in the build are tried (a .kt file that is out stays out).
# Both compile Kotlin and Java in turns, each with the other's files, as Maven does.
# Results: /tmp/fp-<tree>/compiling.txt, first-errors.txt (first pass errors per file), kt-first-errors.txt.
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
# Kotlin with the Java sources beside it (as Maven compiles), then Java with the Kotlin classes, each
# dropping its files with errors, until both stand still: Java and Kotlin files that need each other come in.
# The .kt files start from all (--kotlin) or from those the list has in the build.
(cd 001_com/src/main/java && find . -name '*.java' | sed 's#^\./##' | sort) > $out.java-cands
(cd 001_com/src/main/java && find . -name '*.kt' | sed 's#^\./##' | sort) > $out.kt-cands
if [ "$mode" != "--kotlin" ]; then grep -vxFf <(grep -v '^#' 001_com/src/main/excluded-sources.txt) $out.kt-cands > $out.kt-in; mv $out.kt-in $out.kt-cands; fi
for round in 1 2 3 4 5 6 7 8; do
  run_slot python3 "$root"/build/exclude-list/kfix.py "$root" "$out" $out.kt-cands $out.java-cands
  run_slot python3 "$root"/build/exclude-list/fixpoint.py "$root" "$out" --cp $out.jars "${extra[@]}" --cp-dir $out/kclasses --include-list $out.java-cands
  echo "round $round: $(wc -l < $out/compiling.txt) java, $(wc -l < $out/kt-compiling.txt) kotlin"
  [ $round = 1 ] && cp $out/first-errors.txt $out/first-errors.r1 && cp $out/kerrors-pass1.txt $out/kt-first-errors.txt
  if cmp -s $out/kt-compiling.txt $out.kt-cands && cmp -s $out/compiling.txt $out.java-cands; then break; fi
  cp $out/kt-compiling.txt $out.kt-cands; cp $out/compiling.txt $out.java-cands
done
cp $out/first-errors.r1 $out/first-errors.txt  # the first errors of every file (kotlinc's: kt-first-errors.txt)
cat $out/kt-compiling.txt >> $out/compiling.txt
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
