#!/usr/bin/env python3
"""Dev-time helper: compute a flat, pinned list of the Android (AAR) dependency closure.
Usage: flatten.py roots.txt > deps-fragment.xml
roots.txt lines: group:artifact:version   (a line 'pin group:artifact:version' forces a version)
Rules: highest version wins (as Gradle does) unless pinned; follows compile+runtime deps of
AAR-packaged artifacts (whatever <type> their POMs give); jar-packaged artifacts are emitted
as plain dependencies and Maven resolves their own (jar) trees."""
import sys,re,os,urllib.request
REPO='https://repo.maven.apache.org/maven2'
CACHE=os.path.expanduser('~/.m2/repository')
def pom(g,a,v):
    p='%s/%s/%s/%s-%s.pom'%(g.replace('.','/'),a,v,a,v)
    f=os.path.join(CACHE,p)
    if os.path.exists(f): return open(f,encoding='utf-8').read()
    sys.stderr.write(p+"\n"); t=urllib.request.urlopen(REPO+'/'+p,timeout=30).read().decode('utf-8')
    os.makedirs(os.path.dirname(f),exist_ok=True); open(f,'w',encoding='utf-8').write(t); return t
def vkey(v):
    return [(0,int(x)) if x.isdigit() else (-1,x) for x in re.split(r'[.\-]',v)]
def tag(s,k): m=re.search('<%s>(.*?)</%s>'%(k,k),s,re.S); return m.group(1).strip() if m else ''
pins={}; roots=[]
for line in open(sys.argv[1]):
    line=line.split('#')[0].strip()
    if not line: continue
    if line.startswith('pin '): g,a,v=line[4:].split(':'); pins[(g,a)]=v
    else: g,a,v=line.split(':'); roots.append((g,a,v))
want={}   # (g,a) -> set of versions requested
info={}   # (g,a,v) -> (packaging, deps)
def parse(g,a,v):
    if (g,a,v) in info: return info[(g,a,v)]
    t=pom(g,a,v)
    pk=tag(re.sub(r'<parent>.*?</parent>','',t,flags=re.S),'packaging') or 'jar'
    props={'project.version':v,'project.groupId':g,'pom.version':v}
    for m in re.finditer(r'<properties>(.*?)</properties>',t,re.S):
        for k,val in re.findall(r'<([\w.\-]+)>(.*?)</\1>',m.group(1),re.S): props[k]=val.strip()
    body=re.sub(r'<dependencyManagement>.*?</dependencyManagement>','',t,flags=re.S)
    deps=[]
    for d in re.findall(r'<dependency>(.*?)</dependency>',body,re.S):
        sub=lambda s: re.sub(r'\$\{([^}]+)\}',lambda m: props.get(m.group(1),m.group(0)),s)
        dg,da,dv=sub(tag(d,'groupId')),sub(tag(d,'artifactId')),sub(tag(d,'version')).strip('[]')
        sc=tag(d,'scope') or 'compile'
        if sc in ('test','provided','system') or tag(d,'optional')=='true': continue
        deps.append((dg,da,dv.split(',')[0]))
    info[(g,a,v)]=(pk,deps); return info[(g,a,v)]
def chosen(g,a):
    if (g,a) in pins: return pins[(g,a)]
    vs=[x for x in want[(g,a)] if x and '$' not in x]
    return max(vs,key=vkey)
for g,a,v in roots: want.setdefault((g,a),set()).add(v)
changed=True
while changed:
    changed=False
    for (g,a) in list(want):
        v=chosen(g,a); pk,deps=parse(g,a,v)
        if pk!='aar': continue
        for dg,da,dv in deps:
            s=want.setdefault((dg,da),set())
            if dv not in s: s.add(dv); changed=True
out=[]
for (g,a) in sorted(want):
    v=chosen(g,a); pk,_=parse(g,a,v)
    if pk=='pom': continue
    out.append((g,a,v,pk))
for g,a,v,pk in out:
    if pk=='aar':
        print('    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'%(g,a,v))
    else:
        print('    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version></dependency>'%(g,a,v))
sys.stderr.write('%d artifacts (%d aar)\n'%(len(out),sum(1 for o in out if o[3]=='aar')))
