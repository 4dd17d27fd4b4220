insert into book values ('b1', 1, 'AVAILABLE', null, '2020-01-01 00:00:00', 'Dune', 3, 'FICTION', '1965-08-01 00:00:00');
insert into book values ('b2', 1, 'AVAILABLE', null, '2020-01-01 00:00:00', 'Cosmos', 5, 'SCIENCE', '1980-10-01 00:00:00');
insert into book values ('b3', 1, 'AVAILABLE', null, '2020-01-01 00:00:00', 'Emma', 1, 'FICTION', '1815-12-23 00:00:00');
