package root;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Classe :    mainApp
 * Description: Classe main de l'application.
 *              Prend en parametre le nom du fichier log
 *              a traiter.
 *              - Reformate chaque ligne du log et l'inscrit dans le fichier de rendu .log
 *              - traitement en ligne
 */
public class mainApp {
	
	public static void main(String[] args) throws IOException {
		String fileName = args[0];
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        BufferedWriter writer = new BufferedWriter(new FileWriter("renduAladinAuFormatPivot.log"));
        String line, ipLine="", dateLine="", methodLine="", idLine="";
        
        // Attributs de synchronisation sur les colonnes du fichier de log.
        int syncIndex = 0;
        boolean sesameMethod=false;
        try {
        	line = reader.readLine();
        	
        	//Parcours du fichier de log et traitement en ligne de celui-ci.
            while(line!=null && !line.equals("")) {
            	syncIndex = 0;
            	// Champs remis à zéro pour chaque ligne : une ligne sans ip ou sans méthode n'est pas écrite
            	ipLine=null; methodLine=null; idLine="";
                for (String word : line.split(" ")) {
                	switch(syncIndex) {
                	case 0: //date
                		dateLine=word;
                		break;
                	case 1: //heure
                		// This case falls through to case 2, which only breaks, so there is no
                		// further effect.
                		dateLine += ","+word;
                	case 2:
                		break;
                	case 3:
                		break;
                	case 4: //ip
                		// Drops the last character of the fifth word; an empty word here throws
                		// StringIndexOutOfBoundsException.
                		ipLine=word.substring(0,word.length()-1);
                		break;
                	case 5: //methode
                		methodLine=word;
                		if(word.equals("Sesame")) {
                			sesameMethod=true;
                		}
                		break;
                	case 6: // id si méthode sesame
                		if(sesameMethod) {
                			idLine="id="+word;
                		}
                		break;
                	default:
                		//rien	
                	}
                	syncIndex++;
                }
                dateLine=formatToGoodDate(dateLine);
                System.out.println(ipLine);
                System.out.println(dateLine);
                System.out.println(methodLine);
                if(sesameMethod) System.out.println(idLine);
                System.out.println("");
                if(ipLine!=null && dateLine!=null && methodLine!=null) {
	                if(sesameMethod){
	                	// Seven quoted columns: ip, date, "Aladin", two empty columns, id (empty
	                	// unless Sesame), method.
	                	writer.write('"'+ipLine+'"'+","+'"'+dateLine+'"'+","+'"'+"Aladin"+'"'+","+'"'+'"'+","+'"'+'"'+","+'"'
	                				+idLine+'"'+","+'"'+methodLine+'"'+"\n");
	                }else{
	                	writer.write('"'+ipLine+'"'+","+'"'+dateLine+'"'+","+'"'+"Aladin"+'"'+","+'"'+'"'+","+'"'+'"'+","+'"'
	                				+'"'+","+'"'+methodLine+'"'+"\n");
	                }
                }
                // Reset so the next line does not inherit the Sesame flag; idLine is only written
                // while the flag is set.
                sesameMethod=false;
                line=reader.readLine();
            }
            
        } catch (IOException e) {
			System.out.println("The file "+fileName+" could not be found.");
		} finally {
        	reader.close();
        	writer.flush();
        	writer.close();
        }
	}
	
	/**
	 * Modifie le format de la date "aaaa?mm?JJ?HH:mm:ss" (date et heure séparées par une virgule)
	 * en "aaaa-mm-JJ HH:mm:ss".
	 * @param badFormatDate date et heure du log
	 * @return la date reformatée
	 */
	private static String formatToGoodDate(String badFormatDate) {
		// Needs at least 11 characters; characters 4, 7 and 10 are dropped, e.g.
		// "aaaa/mm/JJ,HH:mm:ss" becomes "aaaa-mm-JJ HH:mm:ss".
		String yyyy = badFormatDate.substring(0, 4);
		String mm = badFormatDate.substring(5, 7);
		String JJ = badFormatDate.substring(8, 10);
		String HMS = badFormatDate.substring(11,badFormatDate.length());
		
		return yyyy+"-"+mm+"-"+JJ+" "+HMS;
	}
}
