#!/usr/bin/env python3
"""Temporary compile-only R classes from shared/gaps/r_usage.tsv (for update-excludes.sh --tmpR only)."""
import sys, os, collections
out = sys.argv[1]
rows = collections.defaultdict(lambda: collections.defaultdict(set))
for line in open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), '../../../shared/gaps/r_usage.tsv')):
    f = line.rstrip('\n').split('\t')
    if f[0] == 'r_class' or 'missing' not in f[4]: continue
    rows[f[0]][f[1]].update(f[5].split())
n = 0x7f010000
for rc, types in rows.items():
    pkg = rc[:-2]
    d = os.path.join(out, *pkg.split('.')); os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as w:
        w.write(f'package {pkg};\npublic final class R {{\n')
        for t, names in sorted(types.items()):
            w.write(f'  public static final class {t} {{\n')
            for nm in sorted(names):
                n += 1
                if t == 'styleable' and (any(o.startswith(nm + '_') for o in names) or '_' not in nm):
                    w.write(f'    public static final int[] {nm} = {{}};\n')
                else:
                    w.write(f'    public static final int {nm} = {n};\n')
            w.write('  }\n')
        w.write('}\n')
