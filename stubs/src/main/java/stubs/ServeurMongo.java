// Stand-in pour un serveur MongoDB : aucun serveur MongoDB ne peut être installé ici.
// Il confie tout au paquet de.bwaldvogel:mongo-java-server, avec son stockage en mémoire.
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class ServeurMongo {

	public static void main(String[] args) throws InterruptedException {
		// Écoute sur localhost:27017, l'adresse du client MongoDB par défaut, jusqu'à l'arrêt (Ctrl-C)
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("localhost", 27017);
		System.out.println("Serveur MongoDB (stand-in) à l'écoute sur localhost:27017");
		Thread.currentThread().join();
	}
}
