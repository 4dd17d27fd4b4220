create table book (id varchar(36) primary key, version bigint not null, lifeCycle varchar(20), updateDate timestamp,
    createDate timestamp not null, title varchar(100), copies int not null, genre varchar(20), published timestamp);
