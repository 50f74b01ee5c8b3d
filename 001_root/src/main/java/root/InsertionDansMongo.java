package root;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.util.JSON;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class InsertionDansMongo {

    public static void main(String[] args) throws IOException {
    	
    	// Déclarations des objets utiles
    	String filename = args[0];
    	BufferedReader fileReader = new BufferedReader(new FileReader(filename));
    	// Crée importLog.txt vide s'il n'existe pas encore (premier import dans ce dossier)
    	new FileWriter("importLog.txt", true).close();
    	BufferedReader fileReaderLogInterne = new BufferedReader(new FileReader("importLog.txt"));
    	MongoClient mongoClient = new MongoClient();
    	DB logsPivots = mongoClient.getDB("logspivots");
		DBCollection logs = logsPivots.getCollection("logs");
    	String line;
    	BasicDBObject actualDoc = new BasicDBObject();
    	BasicDBObject existingObject = new BasicDBObject();
    	String lineToCheck = null;
    	long startTime = System.currentTimeMillis();
    	long stopTime = 0;
    	
    	try {
    		line = fileReader.readLine();
        	int i = 0;
    		
        	// Lecture du premier objet du fichier
    		existingObject = (BasicDBObject) JSON.parse(line);
				
			// On vérifie s'il y a un doublon
			lineToCheck = getLastEntry((String) existingObject.get("service"), fileReaderLogInterne);
			if (lineToCheck != null) {
				// When no entry exists for the service, line still holds the first document, so it
				// is inserted too.
				if(line.equals(toGoodFormat(lineToCheck)) || checkExistingLine(lineToCheck, fileReader)) {
					line = fileReader.readLine();
				} else {
					// On repart du début du fichier
					fileReader.close();
					fileReader = new BufferedReader(new FileReader(filename));
					line = fileReader.readLine();
				}
			}
				
			// Boucle principale : insertion des documents un par un
        	while ((line != null) && !line.equals("")){
        		
				actualDoc = (BasicDBObject) JSON.parse(line);
				logs.insert(actualDoc);
            	
            	i++;
            	System.out.println(i);
            	line = fileReader.readLine();
        	}
        	// Quand tout est terminé, on écrit la dernière ligne insérée dans le log interne, s'il y en a une
        	fileReaderLogInterne.close();
        	if (i > 0) {
        		fileReaderLogInterne = new BufferedReader(new FileReader("importLog.txt"));
        		setLastEntry(actualDoc, fileReaderLogInterne);
        	}
	    	
	    	} catch (IOException e) {
	    		System.out.println("The file " + filename + " could not be found.");
	    		return;
			} finally {
				stopTime = System.currentTimeMillis();
				fileReader.close();
				mongoClient.close();
				System.out.println(stopTime - startTime);
			}
        }

	private static void setLastEntry(BasicDBObject actualDoc, BufferedReader fileReaderInternLog) throws IOException {
		
		// Ecriture de la dernière ligne insérée dans le log
		String line = fileReaderInternLog.readLine();
		String completeText = "";
		boolean serviceFound = false;
		while ((line != null) && !line.equals("")) {
			if(line.equals(actualDoc.get("service"))) {
				serviceFound = true;
				// Le service suivi de la nouvelle entrée, l'ancienne entrée est sautée
				completeText += line + "\n" + actualDoc + "\n";
				// This drops the old document line that follows the service name.
				fileReaderInternLog.readLine();
			} else {
				completeText += line + "\n";
			}
			line = fileReaderInternLog.readLine();
		}
		
		// Si le service n'a pas été trouvé, on l'ajoute à la fin
		if(!serviceFound) {
			completeText += actualDoc.get("service") + "\n";
			completeText += actualDoc + "\n";
		}
		
		// On écrit la dernière entrée avec son service et sa ligne de log correspondante
		fileReaderInternLog.close();
		BufferedWriter fileWriter = new BufferedWriter(new FileWriter("importLog.txt"));
		fileWriter.write(completeText);
		fileWriter.flush();
		fileWriter.close();
	}

	private static String getLastEntry(String service, BufferedReader fileReaderInternLog) throws IOException {
		
		// Lecture de la dernière ligne insérée depuis le log interne
		String line = fileReaderInternLog.readLine();
		while ((line != null) && !line.equals("")) {
			// Si on trouve le service, on retourne la ligne qui va avec ; sinon on retourne null
			if(line.equals(service)) {
				// On a bien le service dans le fichier, il s'agit donc de savoir la dernière ligne insérée
				return fileReaderInternLog.readLine();
			}
			line = fileReaderInternLog.readLine();
		}
		return null;
		
	}

	private static boolean checkExistingLine(String realLine, BufferedReader fileReader) throws IOException {
		// On lit le fichier de log...
		String line = fileReader.readLine();
		// On transforme la ligne réelle qui va servir pour la recherche en un bon format
		realLine = toGoodFormat(realLine);
		// On va chercher si ce doublon n'est pas parmi les logs
		while ((line != null) && !line.equals("")) {
			if(line.equals(realLine)) {
				// Si oui, on renvoie vrai pour dire qu'on a trouvé cet objet dans la liste des insertions
				return true;
			}
			line = fileReader.readLine();
		}
		
		// Si on n'a pas trouvé l'objet, on renvoie faux
		return false;
	}

	private static String toGoodFormat(String line) {
		// On transforme la ligne au "bon format"
		String realLine = "";
		boolean datePassed = false;
		int i = 0;
		// Parcours des mots du document
		for (String retval: line.split(" ")){
			// En cas de caractère à problème, il faut le retranscrire correctement
			if(retval.contains("/")) {
				for (int j=0; j < retval.length(); j++) {
					if (retval.charAt(j) == '/') {
						// Inserting a backslash before each '/' shifts the slash one place right,
						// so j++ skips past it to avoid escaping it again; "a/b" becomes "a\/b".
						retval = retval.substring(0, j) + "\\" + retval.substring(j, retval.length());
						j++;
					}
				}
			}
			
			// Booléen qui indique si on a dépassé la date (derniers paramètres ignorés dans cette recherche)
			if(retval.equals("\"date\"")) {
				datePassed = true;
			}
			if(datePassed) {
				i++;
			}
			// Si c'est le quatrième mot en comptant la date, on ajoute un espace (cas particulier)
			if(i == 4) {
				realLine += " ";
			}
			// On ne copie que les mots jusqu'au quatrième en comptant la date
			if(i < 5) {
				realLine += retval;
			}
		}
		// On ajoute l'accolade fermante pour la mise en forme json
		realLine += '}';
		// On renvoie la chaîne
		return realLine;
	}
}
