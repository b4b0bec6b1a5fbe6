#!/usr/bin/env python3
# Prints res/values/public.xml that fixes each resource of the committed R.java to its id there.
# Fails when the Java code uses an R constant that no resource stands behind.
import os, re, sys

committed, built, src = sys.argv[1:4]
FIELD = re.compile(r"public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+);")

def fields(path):
    out, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = FIELD.search(line)
        if m and kind != "styleable":
            out[(kind, m.group(1))] = m.group(2)
    return out

wanted, present = fields(committed), fields(built)
used = set()
for root, _, files in os.walk(src):
    for name in files:
        if name.endswith(".java") and name != "R.java":
            used.update(re.findall(r"\bR\.(\w+)\.(\w+)", open(os.path.join(root, name), encoding="utf-8").read()))
missing = sorted(f"R.{k}.{n}" for k, n in used if k != "styleable" and (k, n) not in present)
if missing:
    sys.exit("resources the code uses and res/ lacks: " + ", ".join(missing))
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
# Ids that only layouts declare (@+id) must exist already when aapt reads public.xml.
for kind, name in sorted(wanted):
    if kind == "id" and (kind, name) in present:
        print(f'    <item type="id" name="{name}" />')
for (kind, name), rid in sorted(wanted.items(), key=lambda kv: kv[1]):
    if (kind, name) in present:
        # aapt wants attr as the first type: it packages attr and anim swapped (see swap_types.py).
        rid = {"0x7f01": "0x7f03", "0x7f03": "0x7f01"}.get(rid[:6], rid[:6]) + rid[6:]
        print(f'    <public type="{kind}" name="{name}" id="{rid}" />')
print("</resources>")
