package coldfusion.runtime;

import java.util.Map;

public final class DotResolver {

    public final static int NOTFOUND = 0;
    public final static int FOUNDPART = 1;
    public final static int FOUNDALL = 2;

    // takes a map and a string and does map[string], except 
    // in the case of arrays, does a list element, so M.0 is legal
    private final static Object resolve(Object container, String key){
        Object result = null;
        if(container instanceof Map)
            result = ((Map)container).get(key);
        else // should be an array
            result = CfJspPage._arrayGetAt(container, key);

        return result; 
    }

    // recursively resolve a .-delim string
    public final static Object resolve(Map stem, String[] keys, int keyStartPos){
        Object obj = resolve(stem, keys[keyStartPos]);
        if((keys.length - keyStartPos) == 1)
            return obj;

        if(obj == null || CfJspPage.isNotMap(obj)) { // key not found,
            keys[keyStartPos+1] = keys[keyStartPos]+"."+keys[keyStartPos+1]; // join with the next key and retry
            return resolve(stem, keys, keyStartPos + 1);
        }
        return resolve(Cast._Map(obj), keys, keyStartPos + 1);
    }

    // throws UndefinedElementException if key M.D is not found
    public final static Object resolveSplitNameInMap(Map stem, String[] keys){
            Object result = resolve(stem, keys, 0);
            if(result == null)
            {
               throw new UndefinedElementException(stem, keys);
            }
            else
               return result;
    }

    // if structs are created along a path, but the leaf doesnt exist, then
    // we need to undo any transforms made to find the place to set
    public static String[] revertKeys(String[] keys, int keyStartPos) {
        for(int i=keyStartPos; i<keys.length; i++){
            int lastDotPos = keys[i].lastIndexOf('.');
            if(lastDotPos != -1) // found .
                keys[i] = keys[i].substring(lastDotPos+1);
        }
        return keys;
    }

    private static Object structify(Map stem, String[] keys, int keyStartPos) {
        for(int i=keyStartPos; i<keys.length; i++){
            Map newStem = new Struct();
            stem.put(keys[i], newStem);
            stem = newStem;
        }
        return stem;
    }

    // used for LHS resolve, creates structs if need be
    public static Object LhsResolve(Map stem, String[] keys, int keyStartPos){
           return LhsResolveRec(stem, keys, keyStartPos, keyStartPos);
    }
    
    private static Object LhsResolveComponent(Map stem, String name) { 
    		Object obj = null;
    		if(stem instanceof TemplateProxy) {
    			try {
		   		 	TemplateProxy tp = (TemplateProxy)stem;
		   		 	AttributeCollection meta = (AttributeCollection) tp.getMetadata();
		   		 	if(meta != null) {
		   		 		Object[] props = (Object []) meta.get("PROPERTIES");
		   		 		if(props != null) {
			   		 		for(int i=0; i<props.length; i++) {
				   		 		AttributeCollection ac = (AttributeCollection) props[i];
				   		 		String pname = (String) ac.get("NAME");
				   		 		if(pname.equalsIgnoreCase(name)) {
				   		 			String type = (String) ac.get("TYPE");
				   		 			obj = TemplateProxyFactory.resolveName(type, tp.page.pageContext);
				   		 			return obj;				   				   		 				
				   		 		}
				   		 		
				   		 	}
		   		 		}
		   		 	}
				 }catch (Throwable e) { obj = null; }    		
    		}
    		return obj;
    }

    private static Object LhsResolveRec(Map stem, String[] keys, int keyStartPos, int startStructAt){
        Object obj = resolve(stem, keys[keyStartPos]);
        if((keys.length - keyStartPos) == 1){ // last key, can be empty struct
        	if(obj == null && keys[keyStartPos].indexOf(".") == -1) {
        		obj = LhsResolveComponent(stem, keys[keyStartPos]); 
        		if(obj == null)
        			obj = new Struct();      
        		stem.put(keys[keyStartPos], obj);        		
        	} 
        	return obj;
        }

        if(obj == null || CfJspPage.isNotMap(obj)) { // key not found 
            keys[keyStartPos+1] = keys[keyStartPos]+"."+keys[keyStartPos+1]; 
            obj = LhsResolveRec(stem, keys, keyStartPos + 1, startStructAt);
        } else {
            stem = Cast._Map(obj); 
	    startStructAt = keyStartPos+1;
	    obj = LhsResolveRec(stem, keys, keyStartPos + 1, startStructAt);
	}
            
        if( (obj == null) && (keyStartPos == startStructAt)){ // resolved all keys, found nothing, turn a into struct
            keys = revertKeys(keys, keyStartPos);
            obj = structify(stem, keys, keyStartPos);
        }
        
        return obj;
    }

    public static String[] split(String dottedName) {
        return splitStartingAt(dottedName, 0);
    }
    
    public static String[] splitStartingAt(String dottedName, int startPos) {
	int dotcount = 0, dotPos1, dotPos2 = 0;
	for(dotPos1 = startPos; dotPos1 < dottedName.length(); dotPos1++)
	    if(dottedName.charAt(dotPos1) == '.')
                dotcount++;
	
	int returnLength = dotcount + 1;
	String[] keys = new String[returnLength];
	    
	dotPos1 = startPos;
	int count = 0;
	while((dotPos2 = dottedName.indexOf('.', dotPos1)) != -1){
	    keys[count++] = dottedName.substring(dotPos1,dotPos2);
	    dotPos1 = dotPos2+1;
	    
	}
	keys[count] = dottedName.substring(dotPos1);

	return keys;
    }
    
    public static Object resolve(VariableScope varScope, String dottedName) {
        String[] array = split(dottedName);
	String stemName = array[0];
	Object stem = varScope.get(stemName);
	int len = array.length;
	    
	if(len == 1 || stem == null)
	    return stem;
	else
	    return resolve(Cast._Map(stem), array, 1);
    }
    
    private final static int containsKey(Map stem, String[] keys, int keyStartPos){
	if((keys.length - keyStartPos) == 1){ // last key
	    if(stem.containsKey(keys[keyStartPos]))
		return FOUNDALL;
            else
                return NOTFOUND;
	}
	Object obj = stem.get(keys[keyStartPos]);
	if((obj == null) || coldfusion.runtime.CfJspPage.isNotMap(obj)) { // key not found,
	    keys[keyStartPos+1] = keys[keyStartPos]+"."+keys[keyStartPos+1]; // join with the next key and retry
	    int foundother = containsKey(stem, keys, keyStartPos + 1);
            if (obj != null && foundother == NOTFOUND)
                return FOUNDPART;
            else
            	return foundother;
	}
	int foundRest = containsKey(Cast._Map(obj), keys, keyStartPos + 1);
	if(foundRest == FOUNDALL)
	    return FOUNDALL;
	else
	    return FOUNDPART;
    }
    
    // returns: NOTFOUND, FOUNDPART if FOUNDALL not found, FOUNDALL if all of pathname located in M
    public final static int containsKey(Map stem, String[] keys){
	return containsKey(stem, keys, 0);
    }

}
