#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each resource that src/main/res defines and that the
first commit's R files name (R.java, live/R.java, media/R.java) is pinned to the id they give.
Attrs take their ids from the styleable arrays; ids that layouts define are declared here too.
Run it after adding resources."""
import glob, os, re

top = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
java = os.path.join(top, "src/main/java/com/veldania/priritor/")
res = os.path.join(top, "src/main/res/")
ids = {}
for f in ("R.java", "live/R.java", "media/R.java"):
    s = open(java + f, encoding="utf-8").read()
    for m in re.finditer(r"(?:static final|final static) class (\w+)\s*\{(.*?)\n\s*\}(?!;)", s, re.S):
        kind, body = m.groups()
        if kind == "styleable":
            arrays = {a: [int(v) for v in re.findall(r"\d+", vals)] for a, vals in
                      re.findall(r"int\[\]\s+(\w+)\s*=\s*new int\[\]\s*\{\s*(?://[^\n]*)?([^}]*)\}", body)}
            for name, idx in re.findall(r"int\s+(\w+)\s*=\s*(\d+)\s*;", body):
                style, attr = name.split("_", 1)
                vals = arrays.get(style + "Attrs") or arrays.get(style)
                if vals and not attr.startswith("android_"):
                    ids.setdefault(("attr", attr), vals[int(idx)])
        else:
            for name, v in re.findall(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", body):
                ids.setdefault((kind, name), int(v, 0))

defined, declared = set(), set()
tags = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
        "array": "array", "string-array": "array", "integer-array": "array", "plurals": "plurals",
        "integer": "integer", "bool": "bool", "drawable": "drawable"}
for path in glob.glob(res + "*/*"):
    folder, name = path[len(res):].split("/")
    kind = folder.split("-")[0]
    text = open(path, encoding="utf-8", errors="replace").read() if name.endswith(".xml") else ""
    if kind == "values":
        if name == "public.xml":
            continue
        for item in re.findall(r"<item\s[^>]*>", text):
            n, t = re.search(r"name=\"(\w+)\"", item), re.search(r"type=\"(\w+)\"", item)
            if n and t:
                defined.add((t.group(1), n.group(1)))
                declared.add((t.group(1), n.group(1)))
        for tag, n in re.findall(r"<([\w-]+)\s+name=\"(\w+)\"", text):
            if tag in tags:
                defined.add((tags[tag], n.replace(".", "_")))
    else:
        defined.add((kind, name.split(".")[0]))
    defined.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
# aapt takes an id as defined for public.xml only when a values file declares it
lines += ['    <item type="id" name="%s" />' % n for k, n in sorted(defined - declared) if k == "id"]
for kind, name in sorted(defined, key=lambda k: (k[0], ids.get(k, 0), k[1])):
    if (kind, name) in ids:
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, ids[(kind, name)]))
lines.append("</resources>")
open(res + "values/public.xml", "w", encoding="utf-8").write("\n".join(lines) + "\n")
