#!/usr/bin/env python3
"""Flat, Gradle-like ("highest version wins", dependencyManagement read as constraints) closure of
AndroidX/Google dependencies, printed as pom <dependency> elements without transitives, consumers
before their dependencies (= aapt -S priority order). POMs are fetched with mvn into the local repo.
usage: resolve-aars.py roots.txt [localRepo] > deps.xml     (roots.txt: groupId:artifactId:version per line)"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
LINES = [l.split()[0] for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
ROOTS = [l for l in LINES if l[0] not in '!-']
FORCE = {tuple(l[1:].split(':')[:2]): l[1:].split(':')[2] for l in LINES if l[0] == '!'}   # !g:a:v  this version wins
DROP = {tuple(l[1:].split(':')[:2]) for l in LINES if l[0] == '-'}                          # -g:a    not served: left out
REPO = sys.argv[2] if len(sys.argv) > 2 else os.path.expanduser('~/.m2/repository')
SKIP = {('org.jetbrains.kotlin', n) for n in ('kotlin-stdlib', 'kotlin-stdlib-jdk7', 'kotlin-stdlib-jdk8')}  # pinned in the pom to the compiler's version
NS = '{http://maven.apache.org/POM/4.0.0}'

def pom_path(g, a, v): return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')

def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    d = tempfile.mkdtemp()
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                   for g, a, v in gavs)
    open(os.path.join(d, 'pom.xml'), 'w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f'<groupId>x</groupId><artifactId>x</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-B', '-q', f'-Dmaven.repo.local={REPO}', 'dependency:resolve'], cwd=d, capture_output=True)
    for g, a, v in gavs:                  # one unserved POM fails the whole batch: fetch the rest one by one
        if not os.path.exists(pom_path(g, a, v)):
            subprocess.run(['mvn', '-B', '-q', f'-Dmaven.repo.local={REPO}', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom',
                            '-Dtransitive=false'], cwd=d, capture_output=True)
            if not os.path.exists(pom_path(g, a, v)): print(f'not served: {g}:{a}:{v}', file=sys.stderr)

def vkey(v):
    out = []
    for p in re.split(r'[.-]', v):
        if p.isdigit(): out.append((2, int(p), 0))
        else: out.append((1, {'alpha': 0, 'beta': 1, 'rc': 2}.get(re.sub(r'\d+', '', p).lower(), 3), int(re.sub(r'\D+', '', p) or 0)))
    return out + [(1.5, 0, 0)]            # 1.0 > 1.0-rc01

def plain(v):                             # "[1.2.0]" / "[1.2,1.2]" -> "1.2.0"
    m = re.match(r'^[\[(]([^,\])]*)(,([^\])]*))?[\])]$', v.strip())
    return (m.group(1) or m.group(3)) if m else v.strip()

cache = {}
def read(g, a, v):
    if (g, a, v) not in cache:
        if not os.path.exists(pom_path(g, a, v)): sys.exit(f'no POM for {g}:{a}:{v} (not served?)')
        r = ET.parse(pom_path(g, a, v)).getroot()
        t = lambda e, n: e.findtext(NS + n)
        props = {'project.version': v, 'project.groupId': g}
        for c in (r.find(NS + 'properties') or []): props[c.tag[len(NS):]] = (c.text or '').strip()
        sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s or '')
        deps = [(sub(t(d, 'groupId')), sub(t(d, 'artifactId')), plain(sub(t(d, 'version'))))
                for d in r.findall(f'{NS}dependencies/{NS}dependency')
                if (t(d, 'scope') or 'compile') in ('compile', 'runtime') and t(d, 'optional') != 'true' and t(d, 'version')]
        cons = [(sub(t(d, 'groupId')), sub(t(d, 'artifactId')), plain(sub(t(d, 'version'))))
                for d in r.findall(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency')
                if t(d, 'scope') != 'import' and t(d, 'version')]
        cache[(g, a, v)] = (t(r, 'packaging') or 'jar', deps, cons)
    return cache[(g, a, v)]

requested = {}
while True:                               # iterate until the selected versions are stable
    sel = {ga: FORCE.get(ga) or max(vs, key=vkey) for ga, vs in requested.items()}
    req, cons, seen, edges = {}, {}, set(), {}
    todo = []
    for r in ROOTS:
        g, a, v = r.split(':')[:3]; req.setdefault((g, a), set()).add(v); sel.setdefault((g, a), v); todo.append((g, a))
    while todo:
        level = {ga: sel[ga] for ga in dict.fromkeys(todo) if ga not in seen}
        fetch([(g, a, v) for (g, a), v in level.items()])
        nxt = []
        for ga, v in level.items():
            seen.add(ga)
            _, deps, cs = read(ga[0], ga[1], v)
            for cg, ca, cv in cs: cons.setdefault((cg, ca), set()).add(cv)
            edges[ga] = [(dg, da) for dg, da, _ in deps if (dg, da) not in DROP]
            for dg, da, dv in deps:
                if (dg, da) in DROP: continue
                dv = FORCE.get((dg, da), dv)
                req.setdefault((dg, da), set()).add(dv)
                if (dg, da) not in sel or vkey(dv) > vkey(sel[(dg, da)]): sel[(dg, da)] = dv
                nxt.append((dg, da))
        todo = nxt
    for ga, vs in cons.items():
        if ga in req: req[ga] |= vs
    if req == requested: break
    requested = req

order, mark = [], set()                   # consumers before dependencies
def visit(ga):
    if ga in mark: return
    mark.add(ga)
    for d in edges.get(ga, []): visit(d)
    order.append(ga)
for r in ROOTS: visit(tuple(r.split(':')[:2]))
fetch([(g, a, sel[(g, a)]) for g, a in order])
for g, a in reversed(order):
    v = sel[(g, a)]
    packaging, deps, _ = read(g, a, v)
    if (g, a) in SKIP or packaging == 'pom' or any(dg == g and da in (a + '-android', a + '-jvm') for dg, da, _ in deps):
        continue                          # Kotlin-multiplatform root: its -android / -jvm artifact is listed instead
    typ = '<type>aar</type>' if packaging == 'aar' else ''
    print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}'
          '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
