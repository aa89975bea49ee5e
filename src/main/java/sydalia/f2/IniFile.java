/*
 * Keeps an INI-style store as three parallel Vectors that share one index per section: upper-cased
 * section names, and for each section a Vector of lower-cased keys and a matching Vector of
 * values. Text is parsed line by line from a file or URL. Serialized content is read as three
 * vectors through ObjectReader and written the same way, to a file or to a server after a
 * Connection CODE_SAVE request. Every lookup and edit upper-cases the section and lower-cases the
 * key first, so callers may pass any case.
 */
package sydalia.f2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class IniFile {
	/**
	 * Holds upper-cased names, and index i here selects element i of keysBySection and
	 * valuesBySection; every add and remove must touch all three at the same index.
	 */
	Vector sectionNames;
	Vector keysBySection;
	Vector valuesBySection;
	/**
	 * Sets the initial size of each Vector made for a new section.
	 */
	int capacity = 5;

	public IniFile() {
		init(capacity,capacity);
	}
	public IniFile(int sections,int keysPerSection) {
		init(sections,keysPerSection);
	}
	void init(int sections,int keysPerSection) {
		sectionNames = new Vector(sections);
		keysBySection = new Vector(sections);
		valuesBySection = new Vector(sections);
	}
	public int load(URL url) {
		return load(url,false);
	}	
	/**
	 * Caching is turned off so that each call fetches the URL again; returns parse's result, or -1
	 * if the connection or stream fails.
	 */
	public int load(URL url,boolean overwrite) {
		DataInputStream in = null;
		
		try {
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);
			in = new DataInputStream(conn.getInputStream());
			int iParse = parse(in,overwrite);
			in.close();	
			return iParse;
		} catch (Exception e) {
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (Exception ex) {
			}
			return -1;
		}
	}	
	/**
	 * Replaces the whole store with three vectors read in the order write sends them; on failure
	 * some fields may already have been replaced.
	 */
	public int read(ObjectReader in) {
		try {
			sectionNames = (Vector)in.readObject();
			keysBySection = (Vector)in.readObject();
			valuesBySection = (Vector)in.readObject();
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	/**
	 * Any line containing '[' starts a section. The name runs to ']', or to the end of the line
	 * when ']' is missing or comes before '['; for example "  [ db ]" gives "DB". Key lines seen
	 * before the first section are dropped because keys is still null. Without overwrite, repeated
	 * sections and keys are appended, and lookups return the first match.
	 */
	public int parse(DataInputStream in,boolean overwrite) {
		String line;
		Vector keys;
		Vector values;
		int i;
		String key;
		String value;

		keys = null;
		values = null;
		try {
			while ((line = in.readLine()) != null) {
				if (line != null && line.length() != 0) {
					if ((i = line.indexOf('[')) >= 0) {
						int end;
						String name;

						end = line.indexOf(']');
						if (end < i) {
							name = line.substring(i + 1).trim().toUpperCase();
						}
						else {
							name = line.substring(i + 1, end).trim().toUpperCase();
						}
						int section = -1;

						if (overwrite) {
							section = sectionNames.indexOf(name);
							if (section != -1) {
								keys = (Vector)keysBySection.elementAt(section);
								values = (Vector)valuesBySection.elementAt(section);
							}
						}
						if (section == -1) {
							keys = new Vector(capacity);
							values = new Vector(capacity);
							sectionNames.addElement(name);
							keysBySection.addElement(keys);
							valuesBySection.addElement(values);
						}
						continue;
					}
					// The '=' must be at index 1 or later, so "=x" is skipped; only the first '='
					// splits, so "Host = a=b" stores key "host" with value "a=b".
					if (keys != null && values != null && (i = line.indexOf('=')) > 0) {
						key = line.substring(0, i).trim().toLowerCase();
						value = line.substring(i + 1).trim();

						int index = -1;

						if (overwrite) {
							index = keys.indexOf(key);
							if (index != -1) {
								values.setElementAt(value, index);
								continue;	// next line
							}	
						}
						keys.addElement(key);
						values.addElement(value);
					}
				}	
			}
		} catch (Exception e) {
			// A read error empties the whole store, including sections loaded earlier.
			clear();
			return -1;
		}	
		return 0;
	}
	public String getString(String section,String key,String defaultValue) {
		// The value is cast, so a non-String stored through put makes this throw
		// ClassCastException.
		return (String)getValue(section,key,defaultValue);
	}
	/**
	 * Returns defaultValue when the section or key is absent, when either argument is null, or
	 * when the stored value is null.
	 */
	public Object getValue(String section,String key,Object defaultValue) {
		if (key == null || section == null || keysBySection == null || valuesBySection == null) {
			return defaultValue;
		}
		int iSection = sectionNames.indexOf(section.toUpperCase()); 
		if (iSection != -1) {
			Vector keys = (Vector)keysBySection.elementAt(iSection);
			int iKey = keys.indexOf(key.toLowerCase());
			if (iKey != -1) {
				Vector values = (Vector)valuesBySection.elementAt(iSection);
				Object value = values.elementAt(iKey);
				if (value == null) {
					return defaultValue;
				}
				return value;
			}
		}
		return defaultValue;
	}
	/**
	 * Returns the live Vector, so changes made by the caller change the store.
	 */
	public Vector getSectionNames() {
		return sectionNames;
	}
	/**
	 * Returns the section's live values Vector, or a new empty one when the section is absent.
	 */
	public Vector getValues(String section) {
		if (section != null) {
			int iSection = sectionNames.indexOf(section.toUpperCase()); 
			if (iSection != -1) {
				return (Vector)valuesBySection.elementAt(iSection);
			}
		}
		return new Vector(0);
	}
	public Vector getKeys(String section) {
		if (section != null) {
			int sect = sectionNames.indexOf(section.toUpperCase()); 
			if (sect != -1) {
				return (Vector)keysBySection.elementAt(sect);
			}
		}
		return new Vector(0);
	}
	/**
	 * Shrinks every Vector's capacity to its size without changing any content.
	 */
	public void trim() {
		sectionNames.trimToSize();
		keysBySection.trimToSize();
		valuesBySection.trimToSize();
		for (int i=0; i<sectionNames.size(); i++) {
			((Vector)keysBySection.elementAt(i)).trimToSize();
			((Vector)valuesBySection.elementAt(i)).trimToSize();
		}
	}
	/**
	 * Calls with a null or empty section or key are ignored. A missing section is created, an
	 * existing key has its value replaced, and a new key is appended.
	 */
	public void put(String section,String key,Object value) {
		if (section == null || section.length() <= 0 || key == null 
											|| key.length() <= 0) {
			return;
		}
		Vector keys;
		Vector values;
		int iSection = sectionNames.indexOf(section.toUpperCase());
		if (iSection == -1) {
			keys = new Vector(capacity);
			values = new Vector(capacity);
			sectionNames.addElement(section.toUpperCase());
			keysBySection.addElement(keys);
			valuesBySection.addElement(values);
		}
		else {
			keys = (Vector)keysBySection.elementAt(iSection);
			values = (Vector)valuesBySection.elementAt(iSection);
		}				
		int index = -1;
		if ((index = keys.indexOf(key.toLowerCase())) == -1) {
			keys.addElement(key.toLowerCase());
			values.addElement(value);
		}
		else {
			values.setElementAt(value,index);
		}
	}
	/**
	 * If the new name already exists, two entries share it and lookups find the earlier one.
	 */
	public void renameSection(String from,String to) {
		int iSection = sectionNames.indexOf(from.toUpperCase());
		if (iSection != -1) {
			sectionNames.setElementAt(to.toUpperCase(),iSection);
		}
	}
	public void removeKey(String section,String key) {
		if (section == null || key == null) {
			return;
		}
		int iSection = sectionNames.indexOf(section.toUpperCase()); 
		if (iSection != -1) {
			Vector keys = (Vector)keysBySection.elementAt(iSection);
			Vector values = (Vector)valuesBySection.elementAt(iSection);
			int index = -1;
			if ((index = keys.indexOf(key.toLowerCase())) != -1) {
				keys.removeElementAt(index);
				values.removeElementAt(index);
			}
		}
		return;
	}
	public void removeSection(String section) {
		if (section == null) {
			return;
		}
		int iSection = sectionNames.indexOf(section.toUpperCase());
		if (iSection != -1) {
			sectionNames.removeElementAt(iSection);
			keysBySection.removeElementAt(iSection);
			valuesBySection.removeElementAt(iSection);
		}		
	}
	/**
	 * Swaps in new, empty Vectors rather than emptying the old ones, so Vectors handed out earlier
	 * keep their contents.
	 */
	void  clear() {
		init(0, 0);
	}	
	public int load(String filename) {
		return load(filename,false);
	}	
	public int load(String filename,boolean overwrite) {
		DataInputStream in = null;
		
		try {
			in = new DataInputStream(
				new BufferedInputStream(new FileInputStream(filename)));
			parse(in,overwrite);
			in.close();	
			in = null;
		} catch (Exception e) {
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (Exception ex) {
			}
			return -1;
		}
		return 0;		
	}
	/**
	 * An empty store returns 0 without creating a file. A true binary flag writes the serialized
	 * vectors, and false writes text.
	 */
	public int save(String filename,boolean binary) {
		if (filename == null) {
			return -1;
		}
		if (sectionNames.size() == 0) {
			return 0;
		}
		ObjectWriter out = null;
		DataOutputStream dout = null;
		int i;
		
		try {
			if (binary) {
				out = new ObjectWriter(
					new BufferedOutputStream(new FileOutputStream(filename)));
				i = write(out);
				out.close();
				out = null;
			}
			else {
				dout = new DataOutputStream(
					new BufferedOutputStream(new FileOutputStream(filename)));
				i = writeText(dout);
				dout.close();
				dout = null;
			}
			return i;
		}
		catch (Exception e) {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
				if (dout != null) {
					dout.close();
					dout = null;
				}
			}
			catch (Exception inner) {}
			return -1;
		}
	}
	/**
	 * Connect and request codes other than 0 are returned unchanged. After the vectors are sent,
	 * an end marker is written and the server's integer reply becomes the result, or -51 if
	 * reading it fails.
	 */
	public int saveRemote(String server,int port,String user,String password,String filename) {
		int i;
		Connection c = new Connection(server,port,user,password);
		i = c.connect();
		if (i != 0) {
			return i;
		}
		i = c.request(Connection.CODE_SAVE,filename);
		if (i != 0) {
			c.close();
			return i;
		}
		i = write(c.myOut);
		if (i == 0) {
			try {
				c.myOut.writeEnd();
				c.myOut.flush();
				i = ((Integer)c.myIn.readObject()).intValue();
			}
			catch (Exception e) {
				i = -51;
			}			
		}
		c.close();
		return i;
	}
	public int write(ObjectWriter out) {
		try {
			out.writeObject(sectionNames);
			out.writeObject(keysBySection);
			out.writeObject(valuesBySection);
			out.flush();
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	/**
	 * Each section is written as "[NAME]", then one key=value line per entry, then a blank line.
	 * Values are cast to String, and writeBytes keeps only the low byte of each char.
	 */
	public int writeText(DataOutputStream out) {
		try {
			for (int i=0; i<sectionNames.size(); i++) {
				out.writeBytes("[" + (String)sectionNames.elementAt(i) + "]\n");			
				Vector keys = (Vector)keysBySection.elementAt(i);
				Vector values = (Vector)valuesBySection.elementAt(i);
				for (int k=0; k < keys.size(); k++) {
					out.writeBytes((String)keys.elementAt(k) + "=" + (String)values.elementAt(k) + "\n");
				}
				out.writeBytes("\n");			
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
}
