package textBox;

import java.io.Serializable;
import java.text.AttributedCharacterIterator;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An attributed string that can be serialized (clipboard, *.draw files).
 * AttributedString is not Serializable, so the text and its attribute runs are kept apart.
 */
public class SerializableAttributedString implements Serializable {
	private static final long serialVersionUID = 1L;
	private String text;
	// Parallel lists: run i covers [ranges[i][0], ranges[i][1]) of text with maps[i].
	private ArrayList<int[]> ranges = new ArrayList<int[]>();
	private ArrayList<HashMap<Attribute,Object>> maps = new ArrayList<HashMap<Attribute,Object>>();

	public SerializableAttributedString(AttributedCharacterIterator it){
		// The iterator may cover only a part (a selection), so indices are made relative to its begin.
		int begin = it.getBeginIndex();
		int end = it.getEndIndex();
		StringBuilder sb = new StringBuilder();
		for(char c = it.first(); c != CharacterIterator.DONE; c = it.next()) sb.append(c);
		text = sb.toString();
		int i = begin;
		while(i < end){
			it.setIndex(i);
			int limit = it.getRunLimit();
			HashMap<Attribute,Object> map = new HashMap<Attribute,Object>();
			// Only Serializable values: INPUT_METHOD_HIGHLIGHT and Annotation are dropped.
			for(Map.Entry<Attribute,Object> e : it.getAttributes().entrySet()){
				if(e.getValue() instanceof Serializable) map.put(e.getKey(), e.getValue());
			}
			if(!map.isEmpty()){
				ranges.add(new int[]{i-begin, limit-begin});
				maps.add(map);
			}
			i = limit;
		}
	}

	public String getString(){
		return text;
	}

	public AttributedString getAttributedString(){
		AttributedString as = new AttributedString(text);
		for(int i=0; i<ranges.size(); i++){
			int[] r = ranges.get(i);
			// AttributedString throws on empty ranges.
			if(r[0] < r[1]) as.addAttributes(maps.get(i), r[0], r[1]);
		}
		return as;
	}
}
