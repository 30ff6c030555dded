/*
 * Stand-in for the game-server framework: named Redis connections. A name ending in _dbN uses
 * database N. The server is set by the system properties redis.host and redis.port (loopback
 * 6379 by default).
 */
package com.taurus.core.plugin.redis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

public class Redis {
	private static final Map<String, Redis> uses = new ConcurrentHashMap<>();
	private final JedisPool pool;

	private Redis(String name) {
		int db = Integer.parseInt(name.substring(name.lastIndexOf("_db") + 3));
		pool = new JedisPool(new JedisPoolConfig(), System.getProperty("redis.host", "127.0.0.1"),
				Integer.getInteger("redis.port", 6379), Protocol.DEFAULT_TIMEOUT, null, db);
	}

	public static Redis use(String name) {
		return uses.computeIfAbsent(name, Redis::new);
	}

	public Jedis getJedis() {
		return pool.getResource();
	}
}
