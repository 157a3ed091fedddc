#!/usr/bin/env python3
"""Find the largest set of the app's .java files that javac compiles together (used by update-excludes.sh).

usage: fixpoint.py REPO OUTDIR [--extra DIR ...] [--keep-out LIST] [--include-list LIST]
  Candidates: every .java under REPO/001_com/src/main/java (or those of --include-list), less --keep-out.
  Each pass compiles all candidates (+ --extra source dirs, which must compile) with
  -XDshould-stop.ifError=FLOW; files with errors are dropped, until a pass has no error.
  Writes OUTDIR/compiling.txt, OUTDIR/first-errors.txt (errors of the first pass, per file) and
  OUTDIR/errors-pass*.txt.
"""
import sys, os, re, subprocess, argparse, collections
ap = argparse.ArgumentParser()
ap.add_argument('repo'); ap.add_argument('out')
ap.add_argument('--extra', action='append', default=[])
ap.add_argument('--keep-out'); ap.add_argument('--include-list')
ap.add_argument('--cp', default='/tmp/jars.txt')
ap.add_argument('--max-pass', type=int, default=40)
ap.add_argument('--cp-dir', action='append', default=[])
a = ap.parse_args()
src = os.path.join(a.repo, '001_com/src/main/java')
os.makedirs(a.out, exist_ok=True)
if a.include_list:
    cands = [l.strip() for l in open(a.include_list) if l.strip() and l.strip().endswith('.java')]
else:
    cands = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith('.java'))
if a.keep_out:
    ko = set(l.split('#')[0].strip() for l in open(a.keep_out)); cands = [c for c in cands if c not in ko]
cp = [os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')]
cp += [os.path.join(a.repo, m) for m in ('002_brinorex/target/classes', 'stubs/sdk/target/classes') if os.path.isdir(os.path.join(a.repo, m))]
cp += [l.strip() for l in open(a.cp) if l.strip()]
cp.append(os.path.join(a.repo, 'build/android-libs/target/classes'))
cp += a.cp_dir
extra = []
for d in a.extra:
    for dd, _, fs in os.walk(d):
        extra += [os.path.join(dd, f) for f in fs if f.endswith('.java')]
errline = re.compile(r'^(/[^:]+\.java):(\d+): error: (.*)$')
cur = set(cands); first = None
for p in range(1, a.max_pass + 1):
    with open(os.path.join(a.out, 'args.txt'), 'w') as w:
        for c in sorted(cur): w.write(os.path.join(src, c) + '\n')
        for e in extra: w.write(e + '\n')
    cls = os.path.join(a.out, 'classes'); subprocess.run(['rm', '-rf', cls]); os.makedirs(cls)
    r = subprocess.run(['javac', '-J-Xmx5g', '-J-Xss8m', '-proc:none', '-implicit:none', '-nowarn', '-encoding', 'UTF-8',
                        '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000000', '-Xlint:none', '-parameters',
                        '-d', cls, '-cp', ':'.join(cp), '@' + os.path.join(a.out, 'args.txt')],
                       capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(os.path.join(a.out, f'errors-pass{p}.txt'), 'w').write(out)
    bad = collections.defaultdict(list); lines = out.splitlines()
    for i, l in enumerate(lines):
        m = errline.match(l)
        if m: bad[m.group(1)].append(m.group(2) + ': ' + m.group(3) + (' | ' + lines[i+1].strip() if i + 1 < len(lines) else ''))
    badrel = {os.path.relpath(f, src) for f in bad if f.startswith(src + '/')}
    extbad = [f for f in bad if not f.startswith(src + '/')]
    if first is None:
        first = bad
        with open(os.path.join(a.out, 'first-errors.txt'), 'w') as w:
            for f in sorted(bad):
                for e in bad[f]: w.write(f'{os.path.relpath(f, src) if f.startswith(src) else f}\t{e}\n')
    print(f'pass {p}: {len(cur)} files, {len(badrel)} with errors, extra-with-errors {len(extbad)}, rc {r.returncode}', flush=True)
    if extbad:
        print('errors in extra sources:', extbad[:20]); 
    if not badrel:
        if r.returncode != 0 and not extbad: print(out[-3000:])
        break
    cur -= badrel
with open(os.path.join(a.out, 'compiling.txt'), 'w') as w:
    for c in sorted(cur): w.write(c + '\n')
print('compiling:', len(cur))
