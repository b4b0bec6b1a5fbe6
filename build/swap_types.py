#!/usr/bin/env python3
# Debian's aapt (v1) insists that attr is the package's first type (0x7f01), while the committed
# R.java, made by aapt2, gives attr 0x7f03 and anim 0x7f01. The build therefore packages with the two
# type ids swapped and swaps them back here, in resources.arsc, in every compiled XML of the
# package and in the generated R classes: usage  swap_types.py APK R_DIR
import os, re, struct, sys, zipfile

A, B = 0x01, 0x03


def swap_id(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (A, B):
        return (v & 0xff00ffff) | ((B if (v >> 16) & 0xff == A else A) << 16)
    return v


def patch_u32(buf, off):
    struct.pack_into("<I", buf, off, swap_id(struct.unpack_from("<I", buf, off)[0]))


def patch_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):  # reference, attribute, dynamic forms
        patch_u32(buf, off + 4)


def swap_pool_strings(buf, pool, i, j):  # both names are four characters long, so they swap in place
    count, flags, strings_start = struct.unpack_from("<I I I", buf, pool + 8)[0], struct.unpack_from("<I", buf, pool + 16)[0], struct.unpack_from("<I", buf, pool + 20)[0]
    hdr = struct.unpack_from("<H", buf, pool + 2)[0]
    offs = [struct.unpack_from("<I", buf, pool + hdr + 4 * k)[0] for k in range(count)]
    utf8 = flags & 0x100
    size = 4 if utf8 else 8
    pi, pj = pool + strings_start + offs[i] + (2 if utf8 else 2), pool + strings_start + offs[j] + (2 if utf8 else 2)
    a, b = bytes(buf[pi:pi + size]), bytes(buf[pj:pj + size])
    buf[pi:pi + size], buf[pj:pj + size] = b, a


def patch_arsc(buf):
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0200 and struct.unpack_from("<I", buf, pos + 8)[0] == 0x7f:
            type_strings = pos + struct.unpack_from("<I", buf, pos + 268)[0]
            swap_pool_strings(buf, type_strings, A - 1, B - 1)
            sub = pos + hsize
            while sub < pos + csize:
                stype, shsize, ssize = struct.unpack_from("<HHI", buf, sub)
                if stype in (0x0201, 0x0202) and buf[sub + 8] in (A, B):
                    buf[sub + 8] = B if buf[sub + 8] == A else A
                if stype == 0x0201:
                    count, start = struct.unpack_from("<II", buf, sub + 12)
                    for k in range(count):
                        eo = struct.unpack_from("<I", buf, sub + shsize + 4 * k)[0]
                        if eo == 0xffffffff:
                            continue
                        e = sub + start + eo
                        esize, eflags = struct.unpack_from("<HH", buf, e)
                        if eflags & 1:
                            patch_u32(buf, e + 8)
                            n = struct.unpack_from("<I", buf, e + 12)[0]
                            m = e + esize
                            for _ in range(n):
                                patch_u32(buf, m)
                                patch_value(buf, m + 4)
                                m += 12
                        else:
                            patch_value(buf, e + esize)
                sub += ssize
        pos += csize


def patch_xml(buf):
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0180:
            for off in range(pos + hsize, pos + csize, 4):
                patch_u32(buf, off)
        elif ctype == 0x0102:
            ext = pos + hsize
            astart, asize, acount = struct.unpack_from("<HHH", buf, ext + 8)
            for k in range(acount):
                patch_value(buf, ext + astart + k * asize + 12)
        elif ctype == 0x0104:
            patch_value(buf, pos + hsize + 4)
        pos += csize


def main(apk, rdir):
    tmp = apk + ".tmp"
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, "w") as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == "resources.arsc":
                patch_arsc(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                patch_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, apk)
    pattern = re.compile(r"0x7f0([13])([0-9a-fA-F]{4})")
    for root, _, files in os.walk(rdir):
        for name in files:
            if name == "R.java":
                path = os.path.join(root, name)
                text = open(path, encoding="utf-8").read()
                text = pattern.sub(lambda m: "0x7f0" + ("3" if m.group(1) == "1" else "1") + m.group(2), text)
                open(path, "w", encoding="utf-8").write(text)


main(*sys.argv[1:3])
