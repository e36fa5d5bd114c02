/*
 * Mutable holder that carries one share request, the target platform plus title, text, link and
 * image URL, into SharePlatformActions.share.
 */
package cn.ralvonex.sso;

public class ShareContent {
	
	    /**
	     * Leaves every field null; callers fill the public fields before sharing, and a null
	     * platformType makes share do nothing.
	     */
	    public ShareContent(){
	    	
	    }
	    
	    public ShareContent(SharePlatformActions.PlatformEnumType platformType,
				String title, String text, String url, String imageUrl) {
			super();
			this.platformType = platformType;
			this.title = title;
			this.text = text;
			this.url = url;
			this.imageUrl = imageUrl;
		}

		public SharePlatformActions.PlatformEnumType platformType;
	    public String title;
	    public String text;
	    public String url;
	    public String imageUrl;
	 

}
