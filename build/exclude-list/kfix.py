#!/usr/bin/env python3
"""Kotlin half of the exclude-list fixpoint (used by update-excludes.sh).
usage: kfix.py REPO OUT KT_LIST JAVA_LIST   (after update-excludes.sh wrote OUT.jars)
Compiles the .kt files of KT_LIST with the .java files of JAVA_LIST and R beside them as sources (as Maven's
kotlin plugin does, so that Java and Kotlin files that need each other come in together), the jars, android-all,
dropping files with errors until none; writes OUT/kt-compiling.txt and OUT/kclasses."""
import os, re, subprocess, sys, collections, glob
repo, out = sys.argv[1], sys.argv[2]
m2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
kc = [f'{m2}/kotlin/kotlin-compiler-embeddable/1.7.22/kotlin-compiler-embeddable-1.7.22.jar', f'{m2}/kotlin/kotlin-daemon-embeddable/1.7.22/kotlin-daemon-embeddable-1.7.22.jar', f'{m2}/kotlin/kotlin-stdlib/1.7.22/kotlin-stdlib-1.7.22.jar',
      f'{m2}/kotlin/kotlin-script-runtime/1.7.22/kotlin-script-runtime-1.7.22.jar', f'{m2}/kotlin/kotlin-reflect/1.7.22/kotlin-reflect-1.7.22.jar',
      glob.glob(f'{m2}/intellij/deps/trove4j/1.0.20200330/*.jar')[0], f'{m2}/annotations/13.0/annotations-13.0.jar']
ext = f'{m2}/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar'
src = os.path.join(repo, '001_com/src/main/java')
cands = [l.strip() for l in open(sys.argv[3]) if l.strip().endswith('.kt')]
jsrc = [os.path.join(src, l.strip()) for l in open(sys.argv[4]) if l.strip().endswith('.java')]
rdir = os.path.join(repo, '001_com/target/generated-sources/r')
jsrc += [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs if f.endswith('.java')]
cp = [os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')] + [os.path.join(repo, m) for m in ('002_brinorex/target/classes', 'stubs/sdk/target/classes') if os.path.isdir(os.path.join(repo, m))]
cp += [l.strip() for l in open(out + '.jars') if l.strip() and 'stdlib-common' not in l and 'testparameterinjector' not in l and 'snakeyaml' not in l] + [os.path.join(repo, 'build/android-libs/target/classes')]
err = re.compile(r'^(\S+\.kt):\d+:\d+: error: (.*)$|^e: (\S+\.kt): \((\d+), \d+\): (.*)$')
cur = set(cands)
for p in range(1, 40):
    kout = os.path.join(out, 'kclasses'); subprocess.run(['rm', '-rf', kout])
    args = ['java', '-Xmx6g', '-Xss8m', '-cp', ':'.join(kc), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
            '-jvm-target', '17', '-Xskip-metadata-version-check', '-Xnullability-annotations=@android.annotation:ignore', '-nowarn', '-Xplugin=' + ext,
            '-P', 'plugin:org.jetbrains.kotlin.android:package=com.tellevio.android',
            '-P', 'plugin:org.jetbrains.kotlin.android:variant=main;' + os.path.join(repo, '001_com/src/main/res'),
            '-cp', ':'.join(cp + kc[2:3]), '-d', kout] + [os.path.join(src, c) for c in sorted(cur)] + jsrc
    r = subprocess.run(args, capture_output=True, text=True, cwd=repo)
    o = r.stdout + r.stderr
    open(os.path.join(out, f'kerrors-pass{p}.txt'), 'w').write(o)
    bad = set()
    for l in o.splitlines():
        m = err.match(l)
        if m: bad.add(os.path.relpath(os.path.join(repo, m.group(1) or m.group(3)), src))
    print(f'kotlin pass {p}: {len(cur)} files, {len(bad)} with errors, rc {r.returncode}', flush=True)
    if not bad:
        if r.returncode: print(o[-3000:])
        break
    cur -= bad
open(os.path.join(out, 'kt-compiling.txt'), 'w').write(''.join(c + '\n' for c in sorted(cur)))
