// Loads data.json into the local parse-server (stand-in for the app's hosted Parse data)
// through the REST API with the master key.
// Idempotent: when the data.json already loaded (its hash, kept in a master-key-only Parse
// Config parameter) matches and every class holds its rows, it does nothing. Otherwise each
// class of data.json is created (field types from "fields"; clients may only read), its old
// rows are deleted and its rows are loaded. FORCE_LOAD=1 reloads anyway.
// Usage: node load.js   (server from config.json's serverURL, or PARSE_SERVER_URL)
'use strict';
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const config = JSON.parse(fs.readFileSync(path.join(__dirname, 'config.json'), 'utf8'));
const raw = fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8');
const data = JSON.parse(raw);
const hash = crypto.createHash('sha256').update(raw).digest('hex');
const server = (process.env.PARSE_SERVER_URL || config.serverURL).replace(/\/+$/, '');
const mount = new URL(server).pathname.replace(/\/+$/, '');
const HASH_KEY = 'stubDataHash';
const CHUNK = 50;

// Clients read the data classes; only the master key writes them.
const READ_ONLY = {
  find: { '*': true }, count: { '*': true }, get: { '*': true },
  create: {}, update: {}, delete: {}, addField: {}, protectedFields: { '*': [] },
};

async function api(method, route, body) {
  const res = await fetch(server + route, {
    method,
    headers: {
      'X-Parse-Application-Id': config.appId,
      'X-Parse-Master-Key': config.masterKey,
      'Content-Type': 'application/json',
    },
    body: body === undefined ? undefined : JSON.stringify(body),
  });
  const text = await res.text();
  const json = text ? JSON.parse(text) : {};
  return { status: res.status, json };
}

async function ok(method, route, body) {
  const r = await api(method, route, body);
  if (r.status >= 300) throw new Error(`${method} ${route}: ${r.status} ${JSON.stringify(r.json)}`);
  return r.json;
}

// With no where clause the PostgreSQL adapter answers count from the planner's estimate
// (0 until ANALYZE), so the count asks for every objectId explicitly.
async function count(cls) {
  const where = encodeURIComponent(JSON.stringify({ objectId: { $exists: true } }));
  const r = await api('GET', `/classes/${cls}?count=1&limit=0&where=${where}`);
  return r.status === 200 ? r.json.count : -1;
}

async function batch(requests) {
  for (let i = 0; i < requests.length; i += CHUNK) {
    const results = await ok('POST', '/batch', { requests: requests.slice(i, i + CHUNK) });
    const failed = results.filter((x) => x.error);
    if (failed.length) throw new Error('batch: ' + JSON.stringify(failed[0].error));
  }
}

async function ensureSchema(cls, fields) {
  const r = await api('GET', `/schemas/${cls}`);
  const want = {};
  for (const [name, type] of Object.entries(fields)) want[name] = { type };
  if (r.status === 200) {
    const missing = {};
    for (const [name, spec] of Object.entries(want)) if (!r.json.fields[name]) missing[name] = spec;
    await ok('PUT', `/schemas/${cls}`, { className: cls, fields: missing, classLevelPermissions: READ_ONLY });
  } else {
    await ok('POST', `/schemas/${cls}`, { className: cls, fields: want, classLevelPermissions: READ_ONLY });
  }
}

async function deleteRows(cls) {
  for (;;) {
    const { results } = await ok('GET', `/classes/${cls}?limit=1000&keys=objectId`);
    if (!results.length) return;
    await batch(results.map((o) => ({ method: 'DELETE', path: `${mount}/classes/${cls}/${o.objectId}` })));
  }
}

function encode(row, fields) {
  const out = {};
  for (const [k, v] of Object.entries(row)) {
    out[k] = fields[k] === 'Date' && typeof v === 'string' ? { __type: 'Date', iso: v } : v;
  }
  return out;
}

async function main() {
  const classes = Object.entries(data.classes);
  if (process.env.FORCE_LOAD !== '1') {
    const { params } = await ok('GET', '/config');
    if (params && params[HASH_KEY] === hash) {
      let complete = true;
      for (const [cls, spec] of classes) if ((await count(cls)) !== spec.rows.length) complete = false;
      if (complete) {
        console.log(`[parse] data.json already loaded (${classes.length} classes)`);
        return;
      }
    }
  }
  for (const [cls, spec] of classes) {
    await ensureSchema(cls, spec.fields);
    await deleteRows(cls);
    await batch(spec.rows.map((row) => ({ method: 'POST', path: `${mount}/classes/${cls}`, body: encode(row, spec.fields) })));
    console.log(`[parse] ${cls}: ${await count(cls)} rows`);
  }
  await ok('PUT', '/config', { params: { [HASH_KEY]: hash }, masterKeyOnly: { [HASH_KEY]: true } });
  console.log('[parse] data.json loaded');
}

main().catch((e) => {
  console.error('[parse] load failed:', e.message);
  process.exit(1);
});
