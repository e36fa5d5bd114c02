/*
 * Maps a numeric type code to one of 21 classes and hands the json text with that class to the
 * shared static f_3, casting its result to q. Each subclass supplies a(long, String). The final
 * a(String) passes h_3 and the text to it, then pairs that result with g in a new
 * cn.jpush.b.a.a.c.
 */
package cn.jpush.b.a.b;

import com.google.gson.jpush.ab;

public abstract class q {
	
	@com.google.gson.jpush.c.b
	protected long g;
	
	@com.google.gson.jpush.c.b
	protected long h_3;
	
	protected static com.google.gson.jpush.s f_3;
	
	private static final String z;
	
	static {
		f_3 = new ab().a().b();
		// XOR-decode the obfuscated string
		char [] chars =  "".toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			chars[i]^=(i%5==0)?126:(i%5==1)?80:(i%5==2)?100:(i%5==3)?108:38;
			i++;
		} while (i < length);
		z = new String(chars).intern();
	}
	
	public q(){
		h_3 = 0L;
		g = 0L;
	}
	
	public final cn.jpush.b.a.a.c a(String str){
		return new cn.jpush.b.a.a.c(g, a(h_3, str));
	}
	
	/**
	 * An unlisted code such as 13 or 20 prints z followed by the code and returns null without
	 * calling f_3. For example, type 5 selects b.class and type 36 selects k.class.
	 */
	public static q a(String json,int type){
		Class  clazz;
		switch(type){
		case 23:
			clazz = u_2.class;
			break;
		case 18:
			clazz = a.class;
			break;
		case 19:
			clazz = h.class;
			break;
		case 10:
			clazz = c.class;
			break;
		case 9:
			clazz = n.class;
			break;
		case 5:
			clazz = b.class;
			break;
		case 4:
			clazz = o.class;
			break;
		case 3:
			clazz = v.class;
			break;
		case 1:
			clazz = r.class;
			break;
		case 2:
			clazz = s.class;
			break;
		case 6:
			clazz = i.class;
			break;
		case 7:
			clazz = x.class;
			break;
		case 8:
			clazz = g.class;
			break;
		case 11:
			clazz = j.class;
			break;
		case 12:
			clazz = w.class;	
			break;
		case 31:
			clazz = f.class;
			break;
		case 32:
			clazz = m.class;
			break;
		case 33:
			clazz = e.class;
			break;
		case 34:
			clazz = l.class;
			break;
		case 35:
			clazz = d.class;
			break;
		case 36:
			clazz = k.class;
			break;
		default:
			System.out.println(z+type);
			return null;				
		}
		return (q) f_3.a(json, clazz);
				
	}

	abstract p a(long offset,String str);

}
