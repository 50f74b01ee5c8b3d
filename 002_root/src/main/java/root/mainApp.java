/*
 * Reads the log file named by the first argument line by line and takes from each line the client
 * address, the bracketed timestamp and the last quoted field. Lines whose last field matches a
 * fixed list are skipped. Each kept line is printed to the console and written to a fixed output
 * file as a quoted comma row, with the timestamp rewritten by formatToGoodDate using
 * fromTextToNum.
 */
package root;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class mainApp {
	public static void main(String[] args) throws IOException {
		String fileName = args[0];
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		BufferedWriter writer = new BufferedWriter(new FileWriter("renduLogsAladinsAuFormatPivot.log"));
		String line;
		try {
			line = reader.readLine();

			//Parcours du fichier de log et traitement en ligne de celui-ci.
			while(line!=null && !line.equals("")) {
				// ip : premier mot ; date : entre [ et ] ; user agent : dernier champ entre guillemets
				String ip = line.substring(0, line.indexOf(' '));
				String date = formatToGoodDate(line.substring(line.indexOf('[')+1, line.indexOf(']')));
				int endAgent = line.lastIndexOf('"');
				// The agent is the text between the last two quote marks, so each line must end
				// with a quoted field.
				String user_agent = line.substring(line.lastIndexOf('"', endAgent-1)+1, endAgent);
				// Les robots sont écartés
				if(!isARobot(user_agent)) {
					System.out.println(ip);
					System.out.println(date);
					System.out.println(user_agent);
					System.out.println("");
					// Seven quoted fields: address, date, the fixed label, agent, then three empty
					// fields.
					writer.write('"'+ip+'"'+","+'"'+date+'"'+","+'"'+"Aladin"+'"'+","+'"'+user_agent+'"'+","+'"'+'"'+","+'"'+'"'+","+'"'+'"'+"\n");
				}
				line=reader.readLine();
			}
		} catch (IOException e) {
			System.out.println("The file "+fileName+" could not be found.");
		} finally {
			// Closing in finally still writes out the buffered rows after a read error.
			reader.close();
			writer.flush();
			writer.close();
		}
	}
	
	private static boolean isARobot(String user_agent) {
		// The first six agents must match exactly, while the last check only needs its text
		// somewhere inside the agent.
		if (user_agent.equals("Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)"))
			return true;
		if (user_agent.equals("Mozilla/5.0 (compatible; heritrix/1.14.3 +http://www.accelobot.com)"))
			return true;
		if (user_agent.equals("Mozilla/5.0 (compatible; YandexBot/3.0; +http://yandex.com/bots)"))
			return true;
		if (user_agent.equals("Mozilla/5.0 (compatible; Ezooms/1.0; ezooms.bot@gmail.com)"))
			return true;
		if (user_agent.equals("Mozilla/5.0 (compatible; AhrefsBot/4.0; +http://ahrefs.com/robot/)"))
			return true;
		if (user_agent.equals("Mozilla/5.0 (compatible; TweetmemeBot/3.0; +http://tweetmeme.com/)"))
			return true;
		if (user_agent.contains("compatible; Googlebot-Mobile/2.1; +http://www.google.com/bot.html"))
			return true;
		
		return false;
	}
	
	
	/**
	 * Fields are cut at fixed positions, e.g. "10/Oct/2000:13:55:36 -0700" gives "2000-10-10
	 * 13:55:36 -0700".
	 */
	private static String formatToGoodDate(String badFormatDate) { //Format the date as "yyyy-MM-dd time"
		String year  = badFormatDate.substring(7, 11);
		String month = fromTextToNum(badFormatDate.substring(3, 6)); // Translation in number
		String day   = badFormatDate.substring(0, 2);

		String time = badFormatDate.substring(12, badFormatDate.length());
		
		return year + "-" + month + "-" + day + " " + time;
	} 
	
	private static String fromTextToNum(String textMonth) { 
		switch (textMonth) {  
	    			case "Jan": return "01"; 
	    			case "Feb": return "02";  
	    			case "Mar": return "03";  
	    			case "Apr": return "04";
	    			case "May": return "05";
	    			case "Jun": return "06"; 
	    			case "Jul": return "07";
	    			case "Aug": return "08";
	    			case "Sep": return "09"; 
	    			case "Oct": return "10";
	    			case "Nov": return "11"; 
	    			case "Dec": return "12";
	        }
	        // Any other text, including lowercase names, gives null, which string concatenation
	        // writes as "null" in the date.
	        return null;
	}
	
}
