/*
 * Holds the whole state of an airport tower game and the rules that change it: a queue of flights
 * that repeated act calls step through nine stages, plus money, fuel, experience, reputation and
 * counters. Each player command (act, cancel, fix, buyFuel, buyUpgrade, buyShop, spinWheel, daily)
 * changes the shared public fields directly. Each command returns a Res carrying success, a
 * message and sound cues. A takeoff drives most of the rest: it pays out, may end the working day,
 * checks levels, adds a new flight, may raise an emergency and checks achievements. save and load
 * turn the state into a delimited string and back.
 */
package com.fenvivio.tower;

import java.util.ArrayList;
import java.util.Random;

/** Airport tower management game: state, rules and save format. */
public class Game {
    /**
     * Mutable flight record; act is the only code here that advances stage, and gate stays -1
     * until the stage 1 step claims a gate index, which freeGates then counts as used.
     */
    public static class Flight {
        public int id, plane, pax, reward; public String airline, city; public boolean vip;
        public int stage, gate; // 0 arrival,1 to gate,2 deboard,3 security,4 refuel,5 clean,6 luggage,7 boarding,8 takeoff
        public Flight(int id,int plane,String al,String city,int pax,int reward,boolean vip){
            this.id=id;this.plane=plane;this.airline=al;this.city=city;this.pax=pax;this.reward=reward;this.vip=vip;stage=0;gate=-1;} }

    public static final String[] AIRLINES={"مصر للطيران","النيل للطيران","العربية للطيران","الاتحاد للطيران","الخطوط السعودية","الملكية الأردنية","الخطوط التركية","الإمارات","القطرية","طيران الخليج","الخطوط الكويتية","الخطوط التونسية","الخطوط المغربية","فلاي دبي","الخطوط الإثيوبية","الخطوط الكينية","طيران ناس","المصرية الدولية","الخطوط العمانية","طيران الجزيرة"};
    public static final String[] CITIES={"القاهرة","الإسكندرية","دبي","أبو ظبي","الرياض","جدة","الدوحة","الكويت","عمّان","بيروت","إسطنبول","أثينا","روما","باريس","لندن","برلين","مدريد","نيروبي","أديس أبابا","الخرطوم","تونس","الدار البيضاء","مسقط","المنامة"};
    /**
     * PLANE_NAME, PLANE_SEATS, PLANE_LVL, PLANE_FUEL, PLANE_PAY and PLANE_XP are parallel tables:
     * index i in each describes the same aircraft type, and Flight.plane is that index.
     */
    public static final String[] PLANE_NAME={"طائرة خفيفة","طائرة إقليمية","طائرة متوسطة","طائرة عريضة","طائرة جامبو","طائرة شحن ثقيل","طائرة خاصة","هليكوبتر"};
    /**
     * A seat count of 0 makes spawn give the flight 0 passengers instead of drawing a number.
     */
    public static final int[] PLANE_SEATS={12,48,120,260,420,0,8,6};
    /**
     * Minimum player level at which spawn may pick the type; only index 0 needs level 1, so a
     * level 1 player only ever gets that type.
     */
    public static final int[] PLANE_LVL={1,2,4,6,9,7,3,5};
    /**
     * Litres taken from the shared tank when act refuels a flight of this type.
     */
    public static final int[] PLANE_FUEL={20,45,90,180,280,200,15,10};
    public static final int[] PLANE_PAY={120,320,780,1700,3200,2400,900,600};
    public static final int[] PLANE_XP={12,26,55,110,210,160,40,30};
    /**
     * STAGES and ACTIONS are indexed by Flight.stage, describing the current state and the act
     * step that leaves it.
     */
    public static final String[] STAGES={"في الجو، تنتظر الاستقبال","على المدرج، تنتظر بوابة","الركاب ينزلون","التفتيش الأمني","بانتظار الوقود","بانتظار التنظيف","تحميل الأمتعة","صعود الركاب","جاهزة للإقلاع"};
    public static final String[] ACTIONS={"استقبال الرحلة","توجيه الطائرة إلى بوابة","إنزال الركاب","تفتيش الركاب","تزويد الطائرة بالوقود","تنظيف الطائرة","تحميل الأمتعة","صعود الركاب","إقلاع الطائرة"};
    /** sfx played for each stage */
    public static final String[] STAGE_SFX={"flyby","taxi","crowdtalk","security","fuel","vacuum","luggage","chime","takeoff"};
    /**
     * Shop tables share an index with the shops array; SHOP_RENT is credited once per endDay for
     * each open shop.
     */
    public static final String[] SHOP_NAME={"مقهى المطار","مكتبة وهدايا","صرافة","مطعم سريع","صالة رجال الأعمال","سوق حرة"};
    public static final int[] SHOP_PRICE={4000,7000,11000,16000,26000,45000};
    public static final int[] SHOP_RENT={90,160,260,380,640,1100};
    public static final String[] UP_NAME={"بوابة جديدة","مدرج ثانٍ","خزان وقود أكبر","رادار متقدم","ماسح أمني","نظام أمتعة سريع","طاقم إضافي","محطة هليكوبتر"};
    /**
     * Base prices; buyUpgrade multiplies by the next level, so a second gate costs 6000*2=12000.
     */
    public static final int[] UP_PRICE={6000,25000,5000,12000,9000,14000,8000,18000};
    public static final int[] UP_MAX={8,2,5,3,3,3,5,1};
    /**
     * Event tables share their index with ev, so index 0 is the sandstorm flag that spawn and act
     * check.
     */
    public static final String[] EVENT_NAME={"عاصفة رملية على المدرج","انقطاع الكهرباء","طائر اصطدم بمحرك","تلف الحزام الناقل","تسريب وقود","إنذار حريق كاذب"};
    public static final String[] EVENT_FIX={"تنظيف المدرج","تشغيل المولد","فحص المحرك","إصلاح الحزام","إصلاح التسريب","فحص أنظمة الحريق"};
    public static final String[] EVENT_SFX={"wind","generator","drill","wrench","spray","firealarm"};
    public static final int[] EVENT_COST={400,350,300,250,300,200};
    public static final String[] WHEEL_NAME={"مكافأة نقدية 500","مكافأة نقدية 1500","وقود 150 لتر","خبرة 60","سمعة 4","مكافأة نقدية 3000","خبرة 150","جاكبوت 8000"};
    /**
     * Weights sum to 100, so each weight reads directly as a percentage; the last prize comes up
     * only on a draw of 99.
     */
    public static final int[] WHEEL_WEIGHT={26,18,18,14,12,7,4,1};
    public static final String[] ACH_NAME={"أول رحلة","عشر رحلات","خمسون رحلة","مئة رحلة","مئتان وخمسون رحلة","خمسمئة رحلة","ألف رحلة","أول بوابة جديدة","ثلاث بوابات إضافية","مدرجان","أول متجر","ثلاثة متاجر","كل المتاجر","أول ترقية","خمس ترقيات","مليون في الخزينة","عشرة آلاف خبرة","المستوى الخامس","المستوى العاشر","المستوى الخامس عشر","سمعة كاملة","خمسة أيام عمل","عشرون يوم عمل","خمسون يوم عمل"};
    /**
     * ACH_TARGET and ACH_REWARD are matched by index against the progress values from achProgress.
     */
    public static final int[] ACH_TARGET={1,10,50,100,250,500,1000,1,3,1,1,3,6,1,5,1000000,10000,5,10,15,100,5,20,50};
    public static final int[] ACH_REWARD={300,900,2500,5000,9000,15000,30000,800,2500,4000,1200,4000,12000,600,3000,50000,8000,2000,6000,12000,15000,1500,5000,12000};
    /**
     * Index 0 stays 0 and index n is the experience needed to leave level n: LEVEL_XP[1]=260,
     * LEVEL_XP[2]=(int)(260*2^1.45)=710.
     */
    public static final int[] LEVEL_XP=new int[21]; static{for(int i=1;i<=20;i++)LEVEL_XP[i]=(int)(260*Math.pow(i,1.45));}

    /**
     * rep is kept within 0..100 by every change below; fuel is kept at or under fuelCap.
     */
    public long cash; public int xp, level, rep, gates, runways, fuel, fuelCap, day;
    public int flightsDone, flightsCancelled, achCount; public long cashEarned;
    /**
     * shops holds 0 or 1 per shop, ups holds the owned level per upgrade, and ach marks awarded
     * achievements.
     */
    public int[] shops=new int[6]; public int[] ups=new int[8]; public boolean[] ach=new boolean[24];
    /**
     * lastDailyDay is a caller-supplied day number with -1 meaning never claimed; lastWheel is a
     * millisecond timestamp, and 0 lets the first spin through.
     */
    public long lastDailyDay=-1, lastWheel=0; public int dailyStreak;
    /**
     * A value of 1 marks the event at that index active; randomEvent only draws indexes still at
     * 0.
     */
    public int[] ev=new int[6]; // active events flags
    public int vipFlight=-1;
    public ArrayList<Flight> flights=new ArrayList<>();
    public Random rnd=new Random();

    public Game(){newGame();}
    /**
     * Resets every field to a fresh start and queues two flights; load relies on this to recover
     * from a bad save string.
     */
    public void newGame(){
        cash=6000;xp=0;level=1;rep=60;gates=3;runways=1;fuelCap=500;fuel=400;day=1;
        flightsDone=0;flightsCancelled=0;cashEarned=0;
        shops=new int[6];ups=new int[8];ach=new boolean[24];achCount=0;
        lastDailyDay=-1;lastWheel=0;dailyStreak=0;ev=new int[6];flights.clear();spawn();spawn();
    }
    /**
     * Experience needed to leave the current level; the cap keeps the lookup inside the table once
     * level reaches 20.
     */
    public int xpNeeded(){return LEVEL_XP[Math.min(level,20)];}
    /**
     * Counts occupied gates by scanning flights rather than keeping a counter, so removing a
     * flight frees its gate with no extra bookkeeping.
     */
    public int freeGates(){int used=0;for(Flight f:flights)if(f.gate>=0)used++;return gates-used;}

    /**
     * Returns the first match; ids come from a random draw and are not checked against the queue.
     */
    public Flight flight(int id){for(Flight f:flights)if(f.id==id)return f;return null;}

    public Flight spawn(){
        // During a sandstorm no replacement flight is added, so flights that take off or are
        // cancelled leave the queue shorter until the runway is cleaned. Callers ignore the null.
        if(ev[0]==1)return null; // sandstorm stops arrivals
        int plane=0;
        // Up to 40 random draws, keeping the first type the level allows; if none qualifies plane
        // stays 0, the type every level allows.
        for(int tries=0;tries<40;tries++){int p=rnd.nextInt(PLANE_NAME.length);if(PLANE_LVL[p]<=level){plane=p;break;}}
        boolean vip=plane==6;
        // Passengers are seats minus up to a sixth: 12 seats gives nextInt(2), so 11 or 12;
        // max(1,...) keeps nextInt's bound positive for tiny seat counts.
        int pax=PLANE_SEATS[plane]>0?(PLANE_SEATS[plane]-rnd.nextInt(Math.max(1,PLANE_SEATS[plane]/6))):0;
        // Pay adds up to a quarter: the type 6 base of 900 gives 900..1124, which the VIP rule
        // below triples to 2700..3372.
        int reward=PLANE_PAY[plane]+rnd.nextInt(Math.max(1,PLANE_PAY[plane]/4));
        if(vip)reward*=3;
        Flight f=new Flight(rnd.nextInt(100000),plane,AIRLINES[rnd.nextInt(AIRLINES.length)],CITIES[rnd.nextInt(CITIES.length)],pax,reward,vip);
        flights.add(f); return f;
    }

    /**
     * Result of one command: ok false means no state changed, sfx is the main cue, sfx2 a level-up
     * cue and ach an achievement message.
     */
    public static class Res{public boolean ok=true;public boolean levelUp=false;public String msg="";public String sfx=null;public String sfx2=null;public String ach=null;}

    /**
     * Advances one flight by exactly one stage per call; each case either refuses with ok=false,
     * leaving the flight where it is, or moves it to the next stage.
     */
    public Res act(int flightId){
        Res r=new Res(); Flight f=flight(flightId); if(f==null){r.ok=false;r.msg="الرحلة غير موجودة.";r.sfx="error";return r;}
        switch(f.stage){
            case 0: if(ev[0]==1){r.ok=false;r.msg="المدرج مغلق بسبب العاصفة الرملية. نظّف المدرج أولًا من شاشة الطوارئ.";r.sfx="error";return r;}
                f.stage=1;r.sfx="flyby";r.msg="وصلت رحلة "+f.airline+" من "+f.city+"، "+PLANE_NAME[f.plane]+"، وعلى متنها "+f.pax+" مسافرًا. وجّهها الآن إلى بوابة."; break;
            case 1: if(freeGates()<=0){r.ok=false;r.msg="كل البوابات مشغولة. أنهِ رحلة قائمة أو أضف بوابة من الترقيات.";r.sfx="error";return r;}
                // Takes the lowest gate index no flight holds; the freeGates check above
                // guarantees one is found.
                for(int g=0;g<gates;g++){boolean free=true;for(Flight x:flights)if(x.gate==g)free=false;if(free){f.gate=g;break;}}
                f.stage=2;r.sfx="taxi";r.msg="الطائرة تتجه إلى البوابة رقم "+(f.gate+1)+". الركاب يبدأون النزول."; break;
            case 2: f.stage=3;r.sfx="crowdtalk";r.msg="نزل "+f.pax+" مسافرًا من البوابة "+(f.gate+1)+". التفتيش الأمني هو الخطوة التالية."; break;
            case 3: f.stage=4;r.sfx="security";r.msg="انتهى تفتيش الركاب في البوابة "+(f.gate+1)+".";
                // About a 6% chance to raise the engine-check flag, which then blocks refuelling
                // on every flight until fixed.
                if(rnd.nextInt(100)<6){ev[2]=1;r.msg+=" تحذير: طائر اصطدم بمحرك الطائرة، افحص المحرك من شاشة الطوارئ.";} break;
            case 4: if(ev[2]==1){r.ok=false;r.msg="لا يمكن التزويد قبل فحص المحرك. افحص المحرك من شاشة الطوارئ.";r.sfx="error";return r;}
                int need=PLANE_FUEL[f.plane];
                // The whole tank is shared between flights, so a refusal here leaves the flight at
                // stage 4 with no fuel taken.
                if(fuel<need){r.ok=false;r.msg="الوقود في الخزان لا يكفي. تحتاج "+need+" لترًا والمتاح "+fuel+". اشترِ وقودًا.";r.sfx="error";return r;}
                fuel-=need;f.stage=5;r.sfx="fuel";r.msg="تم تزويد الطائرة بـ "+need+" لترًا. المتبقي في الخزان "+fuel+" لترًا."; break;
            case 5: f.stage=6;r.sfx="vacuum";r.msg="انتهى تنظيف الطائرة في البوابة "+(f.gate+1)+"."; break;
            case 6: if(ev[3]==1){r.ok=false;r.msg="الحزام الناقل معطل. أصلحه من شاشة الطوارئ أولًا.";r.sfx="error";return r;}
                f.stage=7;r.sfx="luggage";r.msg="تم تحميل أمتعة "+f.pax+" مسافرًا."; break;
            case 7: f.stage=8;r.sfx="chime";r.msg="بدأ صعود الركاب إلى رحلة "+f.airline+" المتجهة إلى "+f.city+"."; break;
            default:
                if(ev[1]==1){r.ok=false;r.msg="الكهرباء مقطوعة. شغّل المولد من شاشة الطوارئ.";r.sfx="error";return r;}
                r.sfx="takeoff";
                // Only takeoff pays out, adds experience and counts a completed flight; reputation
                // grows by one up to 100.
                long pay=f.reward; cash+=pay; cashEarned+=pay; xp+=PLANE_XP[f.plane]; flightsDone++; if(rep<100)rep++;
                r.msg="أقلعت رحلة "+f.airline+" إلى "+f.city+". دخل الرحلة "+pay+" جنيهًا، وخبرة "+PLANE_XP[f.plane]+".";
                // The flight is removed before the day and event steps so its gate is already free
                // when a new flight is queued.
                flights.remove(f);
                // Every sixth completed flight closes a working day, for example on the 6th, 12th
                // and 18th takeoffs.
                if(flightsDone%6==0)r.msg+=" "+endDay();
                r.levelUp=checkLevel();
                if(r.levelUp)r.msg+=" مبروك، وصلت إلى المستوى "+level+".";
                if(r.levelUp)r.sfx2="levelup";
                // The new flight is queued before the 24% roll, so a sandstorm drawn here cannot
                // block that replacement.
                spawn(); if(rnd.nextInt(100)<24){String e=randomEvent();if(e!=null)r.msg+=" "+e;}
                // Runs last so it sees this takeoff's count, pay, day rent and new level; an award
                // replaces the sound cue in sfx2.
                String am=checkAch(); if(am!=null){r.ach=am;r.sfx2="levelup";}
                return r;
        }
        return r;
    }

    /**
     * Drops the flight at any stage and frees its gate; the 250 penalty and 6-point reputation
     * loss both stop at 0.
     */
    public Res cancel(int flightId){
        Res r=new Res(); Flight f=flight(flightId); if(f==null){r.ok=false;r.msg="الرحلة غير موجودة.";r.sfx="error";return r;}
        flights.remove(f);flightsCancelled++;cash=Math.max(0,cash-250);rep=Math.max(0,rep-6);
        r.sfx="error";r.msg="أُلغيت الرحلة وتعويض 250 جنيهًا، وانخفضت السمعة 6 نقاط.";
        spawn(); return r;
    }

    /**
     * Loops so one large gain can pass several levels, carrying the remainder: xp 300 at level 1
     * becomes level 2 with xp 40.
     */
    public boolean checkLevel(){boolean up=false;while(level<20&&xp>=LEVEL_XP[level]){xp-=LEVEL_XP[level];level++;up=true;}return up;}

    public String endDay(){
        // Rent counts only open shops; with none open, maintenance alone is charged.
        day++; int rent=0;for(int i=0;i<6;i++)if(shops[i]==1)rent+=SHOP_RENT[i];
        // With the starting 3 gates and 1 runway this is 270+150+200=620 per day.
        int maintenance=gates*90+150+runways*200;
        // Cash cannot go below 0, so a day that costs more than is held leaves cash at 0.
        cash=Math.max(0,cash+rent-maintenance);
        // Only a tank below 50 gets the free 50 litres, still limited by fuelCap.
        if(fuel<50){fuel=Math.min(fuelCap,fuel+50);} // auto delivery
        return "انتهى يوم العمل رقم "+day+": إيجارات المتاجر "+rent+" جنيهًا، ومصاريف التشغيل "+maintenance+" جنيهًا.";
    }

    public String randomEvent(){
        ArrayList<Integer> avail=new ArrayList<>();
        // Only inactive events can be drawn, so an event never stacks and null comes back once all
        // six are active.
        for(int i=0;i<6;i++)if(ev[i]==0)avail.add(i);
        if(avail.isEmpty())return null;
        int id=avail.get(rnd.nextInt(avail.size()));
        ev[id]=1;
        return new String[]{"عاصفة رملية ضربت المدرج وأوقفت الوصول. نظّف المدرج من شاشة الطوارئ.","انقطاع كهرباء في البرج يمنع الإقلاع. شغّل المولد.","طائر اصطدم بمحرك طائرة. افحص المحرك.","تلف الحزام الناقل للأمتعة. أصلحه.","تسريب وقود من الخزان. أصلح التسريب.","إنذار حريق كاذب في الصالة. افحص أنظمة الحريق."}[id];
    }

    public Res fix(int id){
        // Out-of-range ids are refused before any array is read.
        Res r=new Res(); if(id<0||id>5){r.ok=false;r.msg="لا يوجد عطل بهذا الرقم.";return r;}
        if(ev[id]==0){r.ok=false;r.sfx="error";r.msg="لا يوجد عطل نشط هنا.";return r;}
        if(cash<EVENT_COST[id]){r.ok=false;r.sfx="error";r.msg="المبلغ غير كافٍ. الإصلاح يحتاج "+EVENT_COST[id]+" جنيهًا.";return r;}
        // Clearing costs EVENT_COST and gives back 2 reputation, capped at 100.
        cash-=EVENT_COST[id]; ev[id]=0; if(rep<100)rep=Math.min(100,rep+2); r.sfx=EVENT_SFX[id];
        // A clean runway brings back the arrivals the sandstorm refused, up to the opening two.
        if(id==0)while(flights.size()<2)spawn();
        r.msg=new String[]{"تم تنظيف المدرج وعادت الرحلات تصل. السمعة زادت نقطتين.","عادت الكهرباء للبرج. السمعة زادت نقطتين.","تم فحص المحرك والطائرة جاهزة. السمعة زادت نقطتين.","تم إصلاح الحزام الناقل. السمعة زادت نقطتين.","تم إصلاح تسريب الوقود. السمعة زادت نقطتين.","تم فحص أنظمة الحريق. السمعة زادت نقطتين."}[id];
        return r;
    }

    public Res buyFuel(int liters){
        // 12 per litre, so 100 litres cost 1200; both checks run before anything is charged or
        // added.
        Res r=new Res(); int cost=liters*12;
        if(cash<cost){r.ok=false;r.sfx="error";r.msg="المبلغ غير كافٍ. "+liters+" لترًا تحتاج "+cost+" جنيهًا.";return r;}
        if(fuel+liters>fuelCap){r.ok=false;r.sfx="error";r.msg="الخزان لا يستوعب. المتاح "+(fuelCap-fuel)+" لترًا فقط.";return r;}
        cash-=cost;fuel+=liters;r.sfx="fuel";r.msg="تم شراء "+liters+" لترًا بـ "+cost+" جنيهًا. الخزان الآن "+fuel+" من "+fuelCap+".";return r;
    }

    public Res buyUpgrade(int id){
        Res r=new Res(); if(id<0||id>7){r.ok=false;r.msg="ترقية غير معروفة.";return r;}
        if(ups[id]>=UP_MAX[id]){r.ok=false;r.sfx="error";r.msg=UP_NAME[id]+" وصلت للحد الأقصى.";return r;}
        // Price rises linearly with owned levels: a third runway step is not possible since
        // UP_MAX[1] is 2.
        int cost=UP_PRICE[id]*(ups[id]+1);
        if(cash<cost){r.ok=false;r.sfx="error";r.msg="المبلغ غير كافٍ. "+UP_NAME[id]+" تحتاج "+cost+" جنيهًا.";return r;}
        cash-=cost;ups[id]++;
        // Only the first three upgrades change state directly; a bigger tank adds 500 capacity and
        // 200 litres, capped at the new size.
        if(id==0)gates++; if(id==1)runways++; if(id==2){fuelCap+=500;fuel=Math.min(fuelCap,fuel+200);}
        r.sfx="hammer";r.msg="تم شراء "+UP_NAME[id]+". المستوى الآن "+ups[id]+" من "+UP_MAX[id]+".";return r;
    }

    public Res buyShop(int id){
        Res r=new Res(); if(id<0||id>5){r.ok=false;r.msg="متجر غير معروف.";return r;}
        if(shops[id]==1){r.ok=false;r.sfx="error";r.msg="هذا المتجر مفتوح بالفعل.";return r;}
        if(cash<SHOP_PRICE[id]){r.ok=false;r.sfx="error";r.msg="المبلغ غير كافٍ. "+SHOP_NAME[id]+" يحتاج "+SHOP_PRICE[id]+" جنيهًا.";return r;}
        cash-=SHOP_PRICE[id];shops[id]=1;r.sfx="cash";r.msg="افتتحت "+SHOP_NAME[id]+". إيجاره "+SHOP_RENT[id]+" جنيهًا في كل يوم عمل.";return r;
    }

    /**
     * Twelve hours in milliseconds, 43,200,000, measured from the last spin.
     */
    public boolean wheelReady(long now){return(now-lastWheel)>=12*3600*1000L;}
    public Res spinWheel(long now){
        // Remaining wait in whole minutes, shown as hours and minutes: 90 minutes left reads as 1
        // and 30.
        Res r=new Res(); if(!wheelReady(now)){r.ok=false;r.sfx="error";long left=(12*3600000L-(now-lastWheel))/60000;r.msg="العجلة تحتاج انتظارًا. متبقٍ "+(left/60)+" ساعة و"+(left%60)+" دقيقة.";return r;}
        // lastWheel is set before the prize, so the cooldown starts even though the spin itself
        // cannot fail afterwards.
        lastWheel=now; int total=0;for(int w:WHEEL_WEIGHT)total+=w; int pick=rnd.nextInt(total); int idx=0,acc=0;
        // Cumulative weight walk: a draw of 0..25 gives index 0, 26..43 index 1, 44..61 index 2,
        // and so on.
        for(int i=0;i<WHEEL_WEIGHT.length;i++){acc+=WHEEL_WEIGHT[i];if(pick<acc){idx=i;break;}}
        r.sfx="wheel";
        switch(idx){
            case 0:cash+=500;r.msg="ربحت 500 جنيه."; break;
            case 1:cash+=1500;r.msg="ربحت 1500 جنيه."; break;
            case 2:fuel=Math.min(fuelCap,fuel+150);r.msg="ربحت 150 لتر وقود."; break;
            case 3:xp+=60;r.msg="ربحت 60 نقطة خبرة."; break;
            case 4:rep=Math.min(100,rep+4);r.msg="ربحت 4 نقاط سمعة."; break;
            case 5:cash+=3000;r.msg="ربحت 3000 جنيه."; break;
            case 6:xp+=150;r.msg="ربحت 150 نقطة خبرة."; break;
            default:cash+=8000;r.msg="جاكبوت! ربحت 8000 جنيه."; break;
        }
        // Experience prizes can pass a level, so the level and achievement checks run after every
        // spin.
        r.levelUp=checkLevel();if(r.levelUp){r.msg+=" مبروك، المستوى "+level+".";r.sfx2="levelup";} r.ach=checkAch();
        return r;
    }

    public Res daily(long dayNum){
        // dayNum is a caller-supplied day count; claiming the same day twice is refused.
        Res r=new Res(); if(lastDailyDay==dayNum){r.ok=false;r.sfx="error";r.msg="استلمت مكافأة اليوم بالفعل. عد غدًا.";return r;}
        // The streak grows only when the previous claim was the day before; any gap restarts it at
        // 1.
        if(lastDailyDay==dayNum-1)dailyStreak++;else dailyStreak=1;
        // Bonus is 200+300 per streak day capped at 2500: day 1 gives 500, day 7 gives 2300, day 8
        // onward 2500.
        lastDailyDay=dayNum;long bonus=200+dailyStreak*300L;if(bonus>2500)bonus=2500;cash+=bonus;r.sfx="notify";
        r.msg="مكافأة اليوم "+dailyStreak+" على التوالي: "+bonus+" جنيهًا."; return r;
    }

    public String checkAch(){
        int[] prog=achProgress();
        // Awards at most one achievement per call, the lowest unearned index whose target is met;
        // its cash reward may itself satisfy the cash target on a later call.
        for(int i=0;i<24;i++){if(!ach[i]&&prog[i]>=ACH_TARGET[i]){ach[i]=true;achCount++;cash+=ACH_REWARD[i];return"إنجاز جديد: "+ACH_NAME[i]+". مكافأة "+ACH_REWARD[i]+" جنيهًا.";}}
        return null;
    }
    public int[] achProgress(){
        // Several achievements share one value with rising targets, such as indexes 0..6 all
        // reading flightsDone.
        int[] p=new int[24]; p[0]=p[1]=p[2]=p[3]=p[4]=p[5]=p[6]=flightsDone;
        p[7]=ups[0];p[8]=ups[0];p[9]=ups[1];int shc=0;for(int s:shops)shc+=s;p[10]=p[11]=p[12]=shc;
        // Cash is capped at one million before the int cast so it fits; xp is the amount left over
        // after level-ups, not a lifetime total.
        int upc=0;for(int u:ups)upc+=u;p[13]=p[14]=upc;p[15]=(int)Math.min(1000000,cash);p[16]=xp;p[17]=p[18]=p[19]=level;p[20]=rep;p[21]=p[22]=p[23]=day;
        return p;
    }

    public String save(){
        StringBuilder s=new StringBuilder();
        // Sixteen scalar fields, each followed by ';', in the exact order load reads them back by
        // position.
        s.append(cash).append(';').append(xp).append(';').append(level).append(';').append(rep).append(';').append(gates).append(';').append(runways).append(';').append(fuel).append(';').append(fuelCap).append(';').append(day).append(';')
         .append(flightsDone).append(';').append(flightsCancelled).append(';').append(cashEarned).append(';').append(lastDailyDay).append(';').append(lastWheel).append(';').append(dailyStreak).append(';').append(achCount).append(';');
        // Each list ends with a trailing comma, which String.split drops on load.
        for(int i=0;i<6;i++)s.append(shops[i]).append(',');s.append(';');
        for(int i=0;i<8;i++)s.append(ups[i]).append(',');s.append(';');
        for(int i=0;i<24;i++)s.append(ach[i]?1:0).append(',');s.append(';');
        for(int i=0;i<6;i++)s.append(ev[i]).append(',');s.append(';');
        // Flights are joined with '~' and their fields with ','; airline and city are written as
        // they are, so they must not contain ',', ';' or '~'.
        for(Flight f:flights)s.append(f.id).append(',').append(f.plane).append(',').append(f.stage).append(',').append(f.gate).append(',').append(f.pax).append(',').append(f.reward).append(',').append(f.vip?1:0).append(',').append(f.airline).append(',').append(f.city).append('~');
        return s.toString();
    }
    public static Game load(String data){
        // Starts from a fresh game so anything the string omits keeps its default; the -1 limit
        // keeps the trailing empty part when there are no flights.
        Game g=new Game(); try{String[] p=data.split(";",-1); int i=0;
            g.cash=Long.parseLong(p[i++]);g.xp=Integer.parseInt(p[i++]);g.level=Integer.parseInt(p[i++]);g.rep=Integer.parseInt(p[i++]);g.gates=Integer.parseInt(p[i++]);g.runways=Integer.parseInt(p[i++]);g.fuel=Integer.parseInt(p[i++]);g.fuelCap=Integer.parseInt(p[i++]);g.day=Integer.parseInt(p[i++]);
            g.flightsDone=Integer.parseInt(p[i++]);g.flightsCancelled=Integer.parseInt(p[i++]);g.cashEarned=Long.parseLong(p[i++]);g.lastDailyDay=Long.parseLong(p[i++]);g.lastWheel=Long.parseLong(p[i++]);g.dailyStreak=Integer.parseInt(p[i++]);g.achCount=Integer.parseInt(p[i++]);
            String[] sh=p[i++].split(",");for(int j=0;j<6&&j<sh.length;j++)g.shops[j]=Integer.parseInt(sh[j]);
            String[] up=p[i++].split(",");for(int j=0;j<8&&j<up.length;j++)g.ups[j]=Integer.parseInt(up[j]);
            String[] ac=p[i++].split(",");for(int j=0;j<24&&j<ac.length;j++)g.ach[j]=ac[j].equals("1");
            String[] evs=p[i++].split(",");for(int j=0;j<6&&j<evs.length;j++)g.ev[j]=Integer.parseInt(evs[j]);
            // The flights part is index 20, after the 16 scalars and 4 lists; fields are read back
            // in the saved order, with airline and city at positions 7 and 8.
            g.flights.clear(); if(p.length>i&&p[i].length()>0){for(String fo:p[i].split("~")){if(fo.length()==0)continue;String[] f=fo.split(",");Flight fl=new Flight(Integer.parseInt(f[0]),Integer.parseInt(f[1]),f[7],f[8],Integer.parseInt(f[4]),Integer.parseInt(f[5]),f[6].equals("1"));fl.stage=Integer.parseInt(f[2]);fl.gate=Integer.parseInt(f[3]);g.flights.add(fl);} }
        }catch(Exception e){g.newGame();} return g;
    }
}
