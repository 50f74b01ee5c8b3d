/*
 * Turns a log of blocks separated by empty lines into a quoted CSV file. The first loop fills four
 * maps keyed by block index from the words of marked lines. The second loop reads them back in
 * index order, reformats each date, echoes the values to standard output and writes one row per
 * block having an address, a date and an agent.
 */
package root;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class mainApp
{
	public static void main(String[] args) throws IOException
	{
		String fileName = args[0];
		BufferedReader fileReader = new BufferedReader(new FileReader(fileName));
		BufferedWriter fileWriter = new BufferedWriter(new FileWriter("renduViziRAuFormatPivot.log"));

		final Map<Integer, String>		ipAdresses	= new HashMap<Integer, String>();
		final Map<Integer, String> 	dates 		= new HashMap<Integer, String>();
		final Map<Integer, String>		catalogs	= new HashMap<Integer, String>();
		final Map<Integer, String>		user_agents	= new HashMap<Integer, String>();

		String line;
		boolean endOfDocument = false;

		int zeroLine = 0;
		try
		{
			line = fileReader.readLine();
			// index du bloc de log en cours, mis a jour a la fin de chaque bloc
			int numberOfLogPassed = 0;

			// Reading stops after two empty lines in a row, with a null from the end of input
			// counting as empty, since every non-empty line resets zeroLine.
			while (!endOfDocument)
			{
				if(line == null)
					line = "";
				while ( !(line.equals("")) )
				{
					zeroLine = 0;


					if (line.contains("----VizieR") || line.contains("$AGENT") || line.contains("-source="))
					{

						int nbLuMots = 0;
						// Words come from splitting on single spaces, so repeated spaces yield
						// empty words and shift the positions used below.
						for (String mot : line.split(" "))
						{
							switch (nbLuMots)
							{
								case 0:
									if(line.contains("-source="))
									{
										final char quote = '"';
										// The catalogue loses its first character and gets its own
										// double quotes here, so the writer adds none around it.
										catalogs.put(numberOfLogPassed, quote + mot.substring(1, mot.length()) + quote);
									}
								break;

								case 1:
									if(line.contains("VizieR"))
									{
										dates.put(numberOfLogPassed, mot.substring(0, mot.length()-1));
									}
									else if(line.contains("$AGENT"))
									{
										user_agents.put(numberOfLogPassed, mot);
									}
								break;

								case 6:
									if(line.contains("VizieR"))
									{
										// The seventh word, stripped of its first and last
										// characters, is taken as the address.
										ipAdresses.put(numberOfLogPassed, mot.substring(1, mot.length()-1));
									}
								break;

								default:
								break;
							}
							nbLuMots++;
						}


					}
					line = fileReader.readLine();
					if(line == null)
						line = "";

				}
				// The index advances only when the block stored an address, so a block without one
				// shares its index with the next block, whose values overwrite it.
				numberOfLogPassed = ipAdresses.size();
				if (line.equals(""))
				{
					zeroLine++;
				}
				if(zeroLine >= 2) endOfDocument = true;
				line = fileReader.readLine();
			}
		}
		catch (IOException e)
		{
			System.out.println("The file " + fileName + " could not be found.");
		}
		finally
		{
			fileReader.close();
		}

		// Les quatre collections sont indexees par bloc : une entree manquante vaut null, le bloc
		// est alors ecarte, sauf le catalogue, laisse vide dans la sortie.
		try
		{
			for(int j = 0; j < ipAdresses.size(); j++)
			{
				dates.put(j, formatToGoodDate(dates.get(j)));
				System.out.println(ipAdresses.get(j));
				System.out.println(dates.get(j));
				System.out.println(catalogs.get(j));
				System.out.println(user_agents.get(j));
				System.out.println("");
				if(	ipAdresses.get(j) != null
				&& 	dates.get(j) != null
				&& 	user_agents.get(j) != null)
				{
					final char quote = '"';
					if(catalogs.containsKey(j))
					{
						// Fields are address, date, the fixed source VizieR, agent, an empty
						// field, the catalogue and another empty field.
						fileWriter.write	(quote + ipAdresses.get(j) + quote
									+ "," + quote + dates.get(j) + quote
									+ "," + quote + "VizieR" + quote
									+ "," + quote + user_agents.get(j) + quote
									+ "," + quote + quote + ","
									+ catalogs.get(j)
									+ "," + quote + quote + "\n"
											);
					}
					else
					{
						fileWriter.write	(quote + ipAdresses.get(j) + quote
									+ "," + quote + dates.get(j) + quote
									+ "," + quote + "VizieR" + quote
									+ "," + quote + user_agents.get(j) + quote
									+ "," + quote + quote + ","
									+ quote + quote + ","
									+ quote + quote + "\n"
											);

					}
				}
			}
		}
		finally
		{
			fileWriter.flush();
			fileWriter.close();
		}
	}



	/*** formate une date dont l'annee, le mois, le jour et l'heure sont
	 * aux positions 0-4, 5-7, 8-10 et 11 a la fin
	 * @param badFormatDate
	 * @return annee-mois-jour heure
	 */
	private static String formatToGoodDate(String badFormatDate) {
		// Characters at positions 4, 7 and 10 are dropped whatever they are, so
		// 2015/06/12:10:20:30 gives 2015-06-12 10:20:30; input shorter than 11 characters makes
		// substring throw.
		final String year = badFormatDate.substring(0, 4);
		final String month = badFormatDate.substring(5, 7);
		final String day = badFormatDate.substring(8, 10);
		final String time = badFormatDate.substring(11, badFormatDate.length());

		return year + "-" + month + "-" + day + " " + time;
	}
}
