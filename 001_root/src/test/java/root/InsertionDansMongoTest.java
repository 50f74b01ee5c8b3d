/*
 * Runs InsertionDansMongo.main three times against an in-memory Mongo server and checks that each
 * run adds only the pivots.json lines after the last stored document. After each run, the test
 * expects importLog.txt to hold the service name on its first line and the last imported document,
 * as JSON, on its second.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class InsertionDansMongoTest {

	@Test
	public void leSecondImportNAjouteQueLaNouvelleLigne() throws Exception {
		MongoServer server = new MongoServer(new MemoryBackend());
		// The no-argument MongoClient on the next line connects to this default local port, so the
		// server and client must agree on it.
		server.bind("localhost", 27017);
		MongoClient client = new MongoClient();
		try {
			DBCollection logs = client.getDB("logspivots").getCollection("logs");
			// Deleting importLog.txt makes the first run start with no record of an earlier
			// import.
			Files.deleteIfExists(Paths.get("importLog.txt"));
			Path input = Paths.get("pivots.json");
			Files.write(input, Arrays.asList(
					"{\"service\":\"aladin\",\"ip\":\"1.2.3.4\",\"date\":\"2013-10-10 13:55:36\"}",
					"{\"service\":\"aladin\",\"ip\":\"5.6.7.8\",\"url\":\"http:\\/\\/a\\/b\",\"date\":\"2013-10-11 13:55:36\"}"));

			InsertionDansMongo.main(new String[] {"pivots.json"});
			assertEquals(2, logs.count());
			List<String> importLog = Files.readAllLines(Paths.get("importLog.txt"));
			assertEquals("aladin", importLog.get(0));
			assertTrue(importLog.get(1).contains("\"ip\" : \"5.6.7.8\""));

			// Appending one line keeps the two already imported, so the count rising from 2 to 3
			// shows only the new line was inserted.
			Files.write(input, Arrays.asList("{\"service\":\"aladin\",\"ip\":\"9.9.9.9\",\"date\":\"2013-10-12 13:55:36\"}"),
					StandardOpenOption.APPEND);
			InsertionDansMongo.main(new String[] {"pivots.json"});
			assertEquals(3, logs.count());
			assertTrue(Files.readAllLines(Paths.get("importLog.txt")).get(1).contains("\"ip\" : \"9.9.9.9\""));

			// Le dernier document enregistré est la première ligne du fichier : seule la suivante est insérée
			Files.write(input, Arrays.asList("{\"service\":\"aladin\",\"ip\":\"9.9.9.9\",\"date\":\"2013-10-12 13:55:36\"}",
					"{\"service\":\"aladin\",\"ip\":\"4.4.4.4\",\"date\":\"2013-10-13 13:55:36\"}"));
			InsertionDansMongo.main(new String[] {"pivots.json"});
			assertEquals(4, logs.count());
		} finally {
			// Both calls sit in finally, so the port is released even when an assertion fails.
			client.close();
			server.shutdown();
		}
	}
}
