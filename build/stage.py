#!/usr/bin/env python3
"""Writes the staged source lists into app/pom.xml from build/included.txt.

included.txt names one file a line, relative to the repository root (src/main/java/...,
stubs/java/... or stubs/server/java/...). Java files go to the Java compile's includes (relative to their source root);
Kotlin files to its sourceDirs (it resolves Java classes through -Xjava-source-roots).
"""
import os, re

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
roots = ["src/main/java/", "stubs/java/", "stubs/server/java/"]
files = [l.strip() for l in open(os.path.join(root, "build/included.txt")) if l.strip() and not l.startswith("#")]
kotlin = "".join("                <sourceDir>${project.basedir}/../%s</sourceDir>\n" % f for f in files if f.endswith(".kt"))
java = ""
for f in files:
    if f.endswith(".java"):
        rel = next(f[len(r):] for r in roots if f.startswith(r))
        java += "                <include>%s</include>\n" % rel
pom_path = os.path.join(root, "app/pom.xml")
pom = open(pom_path).read()
for name, text in (("KOTLIN", kotlin), ("JAVA", java)):
    pom = re.sub(r"(<!-- STAGED %s BEGIN -->\n).*?( *<!-- STAGED %s END -->)" % (name, name),
                 lambda m: m.group(1) + text + m.group(2), pom, flags=re.S)
open(pom_path, "w").write(pom)
print(len(files), "files staged")
