#!/usr/bin/env python3
"""Stand-in for the SDK's trace composer, ttrace.py: reads a trace saved from atrace and writes
one self-contained HTML page that shows it: the events counted by category, and the trace lines.

    ttrace.py --from-file=<trace> -o <html>
    ttrace.py --from-text-file=<trace> -o <html>
"""
import argparse
import collections
import html
import re

# TASK-PID [CPU] FLAGS TIMESTAMP: EVENT: DETAILS, in the kernel's trace format
EVENT = re.compile(r"^\s*(.+?)-(\d+)\s+\[(\d+)\]\s+(?:\S+\s+)?(\d+\.\d+): (\w+): ?(.*)$")


def category(event):
    """A user space mark names its category before ':' in B|pid|category:name; a kernel event
    counts under its own name."""
    name, details = event.group(5), event.group(6)
    fields = details.split("|")
    if name == "tracing_mark_write" and len(fields) >= 3:
        return fields[2].split(":")[0]
    return name


def main():
    parser = argparse.ArgumentParser(description="Compose an HTML page from an atrace trace.")
    parser.add_argument("--from-file", help="the trace that atrace wrote")
    parser.add_argument("--from-text-file", help="the trace that atrace wrote, as text")
    parser.add_argument("-o", dest="output", default="trace.html", help="the HTML page to write")
    args = parser.parse_args()
    source = args.from_file or args.from_text_file
    if not source:
        parser.error("give --from-file or --from-text-file")
    with open(source, errors="replace") as f:
        lines = f.read().splitlines()
    # the trace begins after the "TRACE:" line, where there is one
    marks = [i for i, line in enumerate(lines) if "TRACE:" in line]
    lines = [line for line in lines[marks[0] + 1 if marks else 0:] if line.strip()]
    events = [e for e in map(EVENT.match, lines) if e]
    counts = collections.Counter(category(e) for e in events)
    span = "%.3f s" % (float(events[-1].group(4)) - float(events[0].group(4))) if events else "no time"

    rows = "\n".join("<tr><td>%s</td><td>%d</td></tr>" % (html.escape(c), n) for c, n in sorted(counts.items()))
    page = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>T-trace: %(name)s</title>
<style>body{font-family:sans-serif;margin:1em}table{border-collapse:collapse}
td,th{border:1px solid #999;padding:2px 8px;text-align:left}pre{background:#f4f4f4;padding:8px}</style>
</head><body>
<h1>T-trace: %(name)s</h1>
<p>%(events)d events over %(span)s</p>
<table><tr><th>Category</th><th>Events</th></tr>
%(rows)s
</table>
<h2>Trace</h2>
<pre>%(trace)s</pre>
</body></html>
""" % {"name": html.escape(source), "events": len(events), "span": span, "rows": rows,
       "trace": html.escape("\n".join(lines))}
    with open(args.output, "w") as f:
        f.write(page)


if __name__ == "__main__":
    main()
