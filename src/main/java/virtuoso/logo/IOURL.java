/*
 * Opens a web address as a line-readable Logo input stream: the constructor parses the address,
 * opens its stream inside a buffered reader and passes it to open, named by the URL's string form.
 * Bad addresses and I/O failures become LanguageException, and kind reports the word URL.
 */
package virtuoso.logo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class IOURL extends IOStream{

    // Static Data
    //
    private static LogoObject _kind = new LogoWord("URL");


    // Construction
    //
    public IOURL(String url) throws LanguageException{
        try{
            URL theURL = new URL(url);
            // openStream connects right away, so an unreachable host fails in the constructor
            // rather than on the first read.
            open(new LogoWord(theURL.toString()), new BufferedReader(new InputStreamReader(theURL.openStream())));
        }catch(MalformedURLException e){
            // Verbose mode only adds a location tag in front of the same message.
            if(LanguageException.useVerboseMessages()) throw new LanguageException("virtuoso.logo.IOURL.java.ux:TL-79 Couldn't open URL ["+url+"] because it is malformed.");
            else throw new LanguageException("Couldn't open URL ["+url+"] because it is malformed.");
        }catch(IOException e){
            if(LanguageException.useVerboseMessages()) throw new LanguageException("virtuoso.logo.IOURL.java.ux:TL-88 Couldn't open URL ["+url+"] I/O:"+e.toString());
            else throw new LanguageException("Couldn't open URL ["+url+"] I/O:"+e.toString());
        }

    }

    // Methods
    //
    @Override
    public synchronized LogoObject kind(){
        // Every instance returns one shared static word.
        return _kind;
    }


}
