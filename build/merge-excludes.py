#!/usr/bin/env python3
"""git merge driver for build/compile-excludes.txt: the list only shrinks, so a line stays only
where both sides keep it (lines either side added are kept too). usage: merge-excludes.py %O %A %B"""
import sys
o, a, b = ([l.rstrip('\n') for l in open(p)] for p in sys.argv[1:4])
so, sa, sb = set(o), set(a), set(b)
keep = (sa & sb) | (sa - so) | (sb - so)
open(sys.argv[2], 'w').write(''.join(l + '\n' for l in sorted(keep) if l))
