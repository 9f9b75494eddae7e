-- The stored configuration values: one row per full key ("namespace.key").
-- UPDATED_BY is the username of the last writer.
CREATE TABLE IF NOT EXISTS CONFIG (
  KEY_NAME VARCHAR(1024) NOT NULL PRIMARY KEY,
  VALUE_TEXT CLOB,
  UPDATED_TS TIMESTAMP,
  UPDATED_BY VARCHAR(255)
);
